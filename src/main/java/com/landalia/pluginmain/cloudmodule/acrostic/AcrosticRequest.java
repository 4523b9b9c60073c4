/*
 * Request type with no fields or methods.
 */
package com.landalia.pluginmain.cloudmodule.acrostic;

public class AcrosticRequest {
}
