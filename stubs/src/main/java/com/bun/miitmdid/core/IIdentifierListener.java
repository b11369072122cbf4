// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.IIdentifierListener): told whether ids are supported.
package com.bun.miitmdid.core;

import com.bun.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
