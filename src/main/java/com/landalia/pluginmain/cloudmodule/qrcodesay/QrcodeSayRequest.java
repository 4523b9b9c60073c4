/*
 * Request type with no fields or methods.
 */
package com.landalia.pluginmain.cloudmodule.qrcodesay;

public class QrcodeSayRequest {
}
