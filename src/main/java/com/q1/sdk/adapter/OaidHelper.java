/*
 * Starts the device-identifier SDK and passes the OAID, VAID and AAID it reports to an
 * OaidCallback. init calls initSdk, which loads the native library and registers a PEM certificate
 * read from assets. initSdk then tries listener interfaces from one package after another,
 * returning the SDK's init code, or -1 when none is found. The ids arrive later through whichever
 * listener was registered, and a null supplier produces no callback.
 */
package com.q1.sdk.adapter;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.q1.sdk.utils.Q1Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper {
    /**
     * Set by initSdk; it decides which listener method, onSupport or OnSupport, receives the ids.
     */
    private boolean certLoaded = false;
    public static final String CERT_SUFFIX = ".cert.pem";
    /**
     * Static and rewritten by each initSdk call, so all instances share the last name built.
     */
    public static String certFileName = "";
    private OaidCallback callback;
    public static String TAG = "MdidAdapter";

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public interface OaidCallback {
        void onIdsAvailable(String oaid, String vaid, String aaid);

    }

    /**
     * Reads the asset line by line and ends each line with a newline, so the PEM keeps its line
     * layout. On a read error it logs and returns the empty string, which is then passed to
     * InitCert.
     */
    public static String loadPemFromAssets(Context context, String certFileName) {
        String pemText = "";
        try {
            InputStream inputStream = context.getAssets().open(certFileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
            pemText = sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed:" + e.getMessage());
        }
        return pemText;
    }

    private int initSdk(Context context) {
        try {
            System.loadLibrary("msaoaidsec");
            // The asset name is the package name plus the suffix, so com.example.game becomes
            // com.example.game.cert.pem.
            certFileName = Q1Utils.getPackName() + CERT_SUFFIX;
            Log.d(TAG, "packName:" + certFileName);
            certLoaded = MdidSdkHelper.InitCert(context, loadPemFromAssets(context, certFileName));
        } catch (Error error) {
            certLoaded = false;
            Log.d(TAG, "exception:" + error.getMessage());
        }

        Log.d(TAG, "InitCert:" + certLoaded);
        // 按版本依次尝试不同的SDK接口
        try {
            // Both branches register the same listener type. With the cert loaded only onSupport
            // forwards ids; otherwise only OnSupport does.
            if (certLoaded) {
                // Class.forName throws ClassNotFoundException when this interface is absent, which
                // drops into the fallback chain below.
                Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                Log.d(TAG, "移动安全联盟1.1.0及以上版本");

                return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {

                    }

                    public void onSupport(IdSupplier supplier) {
                        if (supplier == null) {
                            return;
                        }
                        String oaid = supplier.getOAID();
                        String vaid = supplier.getVAID();
                        String aaid = supplier.getAAID();
                        boolean isSupported = supplier.isSupported();
                        boolean isLimited = supplier.isLimited();
                        // The supported and limited flags are only logged; the ids are forwarded
                        // either way.
                        Log.e(TAG, "isSupported:" + isSupported + ",isLimited:" + isLimited);
                        if (callback != null) {
                            callback.onIdsAvailable(oaid, vaid, aaid);
                        }
                    }
                });
            } else {
                Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                Log.d(TAG, "移动安全联盟1.0.23至1.0.30");
                return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                        if (_supplier == null) {
                            return;
                        }
                        String oaid = _supplier.getOAID();
                        String vaid = _supplier.getVAID();
                        String aaid = _supplier.getAAID();
                        if (callback != null) {
                            callback.onIdsAvailable(oaid, vaid, aaid);
                        }
                    }

                    public void onSupport(IdSupplier supplier) {

                    }
                });
            }
        } catch (Exception e) {
            // Falls back to a listener from another package. JLibrary.InitEntry runs before
            // InitSdk on this path and the next one.
            try {
                Class.forName("com.bun.supplier.IIdentifierListener");
                Log.d(TAG, "移动安全联盟1.0.13");
                JLibrary.InitEntry(context);
                return MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                    public void OnSupport(boolean isSupport, com.bun.supplier.IdSupplier _supplier) {
                        if (_supplier == null) {
                            return;
                        }
                        String oaid = _supplier.getOAID();
                        String vaid = _supplier.getVAID();
                        String aaid = _supplier.getAAID();
                        if (callback != null) {
                            callback.onIdsAvailable(oaid, vaid, aaid);
                        }
                    }
                });
            } catch (Exception ee) {
                try {
                    Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    Log.d(TAG, "移动安全联盟1.0.10");
                    JLibrary.InitEntry(context);
                    return MdidSdkHelper.InitSdk(context, true, new com.bun.miitmdid.core.IIdentifierListener() {
                        public void OnSupport(boolean isSupport, com.bun.miitmdid.supplier.IdSupplier _supplier) {
                            if (_supplier == null) {
                                return;
                            }
                            String oaid = _supplier.getOAID();
                            String vaid = _supplier.getVAID();
                            String aaid = _supplier.getAAID();
                            if (callback != null) {
                                callback.onIdsAvailable(oaid, vaid, aaid);
                            }
                        }
                    });
                } catch (Exception ex) {
                    // -1 means no known listener interface was found.
                    return -1;
                }


            }


        }
    }


    /**
     * Returns initSdk's code unchanged after logging it. The ids come later through the callback,
     * not through this return value.
     */
    public int init(Context context) {
        int errCode = initSdk(context);
        Log.d(TAG, "return value: " + errCode);
        return errCode;
    }

}
