/*
 * Callback pair for an operation's outcome, each side given an error code and a result object.
 */
package com.landalia.plugincommonbase.baseinterface;

public interface IBaseCallBack {
    void onSuccess(int err_code, Object object);

    void onFailuer(int err_code, Object object);
}
