// Stand-in for the MSA OAID SDK (com.bun.supplier.IdSupplier; not served by any registry): the device ids. The
// stand-in has none: every id is "".
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
