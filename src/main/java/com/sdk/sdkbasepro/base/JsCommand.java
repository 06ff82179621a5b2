/*
 * Commands sent to the page, each carrying the integer used on the wire.
 */
package com.sdk.sdkbasepro.base;

public enum JsCommand {
    NAME(0), TRY_GET_INFO(1), APP_FRONT(2), APP_BACKEND(3), APP_NOTCH(4), H5_CONFIG(5);

    public final int value;

    private JsCommand(int value) {
        this.value = value;
    }
}
