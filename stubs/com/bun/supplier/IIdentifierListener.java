// Stand-in for the MSA OAID SDK 1.0.13 (com.bun.supplier): receives the ids.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
