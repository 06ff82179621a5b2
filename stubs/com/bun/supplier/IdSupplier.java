// Stand-in for the MSA OAID SDK 1.0.13 (com.bun.supplier): the device's ids.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
