/*
 * Supplies the count and URL array that NativeLoaderBase asks for, by forwarding both calls to
 * gdtadv.
 */
package com.qq.ads.comm.plugin;

import yaq.gdtadv;

class AdInfoProvider extends NativeLoaderBase {
    @Override
    protected int getCount() {
        return gdtadv.getIresult(526, 0, this); }

    @Override
    protected String[] getUrls() {
        return (String[]) gdtadv.getobjresult(527, 0, this); }
}
