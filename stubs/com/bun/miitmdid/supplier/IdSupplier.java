// Stand-in for the MSA OAID SDK 1.0.10 (com.bun.miitmdid.supplier): the device's ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
