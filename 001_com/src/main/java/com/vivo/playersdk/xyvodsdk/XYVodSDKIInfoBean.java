package com.vivo.playersdk.xyvodsdk;

/** The flow counters of the XY VOD SDK's info JSON: bytes from the CDN and from peers. */
public class XYVodSDKIInfoBean {
    public long downCdn;
    public long downPeer;
}
