// Stand-in for the MSA OAID SDK, 1.0.23 and later (com.bun.miitmdid.interfaces): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
