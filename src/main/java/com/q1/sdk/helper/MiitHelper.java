/*
 * Gets device identifiers from the MdidSdkHelper library and passes them to the IdCallback given
 * to the constructor. init calls initSdk, which registers a listener with MdidSdkHelper.InitSdk
 * and logs the code it returns. The listener reads the OAID, VAID and AAID values from the
 * supplier it receives and forwards them. initSdk tries the listener interface in the
 * com.bun.miitmdid.core package first and falls back to the one in com.bun.supplier.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper {

    /**
     * Can be null; both listeners check for null before they call it, so a null callback only
     * drops the result.
     */
    private IdCallback callback;

    public MiitHelper(IdCallback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        // The return code is only logged here; identifiers arrive later through the listener, not
        // through this value.
        int ret = initSdk(context);
        Log.d(getClass().getSimpleName(), "return value: " + ret);
    }

    private int initSdk(Context context) {
        // Stays -1 when neither listener interface can be used, and initSdk also returns -1 when
        // the fallback throws.
        int ret = -1;
        try {
            // Throws ClassNotFoundException when this interface is absent, and the catch below
            // then tries the other package. An exception thrown by InitSdk in this branch also
            // leads to the fallback.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Log.d("MiitHelper", "移动安全联盟1.0.10");
            ret = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // Only a null supplier stops the callback; isSupport is not checked, so ids
                    // are forwarded whatever it says.
                    if (idSupplier == null) {
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    Log.d("MiitHelper", "oaid: " + oaid);
                    // The supplier is released after its three values have been read into locals.
                    idSupplier.shutDown();

                    if (callback != null) {
                        callback.onIdsAvailable(oaid, vaid, aaid);
                    }
                }
            });
        } catch (Exception e) {
            // 旧版本 SDK 的接口所在包不同
            try {
                // Second probe; if this class is also missing, or InitSdk throws, initSdk returns
                // -1.
                Class.forName("com.bun.supplier.IIdentifierListener");
                Log.d("MiitHelper", "移动安全联盟1.0.13");
                ret = MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier idSupplier) {
                        if (idSupplier == null) {
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        Log.d("MiitHelper", "oaid: " + oaid);
                        if (callback != null) {
                            callback.onIdsAvailable(oaid, vaid, aaid);
                        }
                    }
                });
            } catch (Exception ex) {
                return -1;
            }
        }
        return ret;
    }

    public interface IdCallback {
        void onIdsAvailable(String oaid, String vaid, String aaid);
    }
}
