// Stand-in for the MSA OAID SDK, 1.0.23 and later (com.bun.miitmdid.interfaces): receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
