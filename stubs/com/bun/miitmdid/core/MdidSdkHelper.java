// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core), for the three listener generations the code
// targets. The ids come from the phone maker's identifier service, which this machine doesn't have:
// InitSdk answers "device not supported" and calls no listener, as the SDK does on such a device.
// InitCert really checks the certificate text it is given.
package com.bun.miitmdid.core;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * True when the text holds an X.509 certificate that is valid now.
     */
    public static boolean InitCert(Context context, String pem) {
        if (pem == null || pem.trim().isEmpty()) {
            return false;
        }
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));
            cert.checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int InitSdk(Context context, boolean logEnabled, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean logEnabled, com.bun.supplier.IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
