/*
 * Request type with no fields or methods.
 */
package com.landalia.pluginmain.cloudmodule.qrcode;

public class QrCodeRequest {
}
