package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

/** The grid of one page (fragmentHash) was shown or hidden: its cells play or stop their dynamic covers. */
public class DynamicPlayEvent {
    public final int fragmentHash;
    public final boolean visible;
    public final int flag;

    public DynamicPlayEvent(int fragmentHash, boolean visible, int flag) {
        this.fragmentHash = fragmentHash;
        this.visible = visible;
        this.flag = flag;
    }
}
