package com.quadedor.vv.uploader.ugcuploader.net;

/** Where the follows and fans page fetches its users. */
public class AttentionFansApi {

    public static AttentionFansListNetSource queryConfig() {
        return new AttentionFansListNetSource();
    }
}
