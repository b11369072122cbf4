package com.quadedor.vv.player.model;

import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.player.PlayerBean;

/**
 * Fetches a fresh play address for a video whose address failed.
 */
public interface VideoUrlRetrier {

    /** Told once per retry: the bean with its new address, or why none was had. */
    interface RetryCallback {
        void onSuccess(PlayerBean playerBean);

        void onFailure(NetException exception);
    }

    /** errorCode is the player's error code of the failed address, may be null. */
    void retryPlay(String errorCode, PlayerBean playerBean, RetryCallback listener);
}
