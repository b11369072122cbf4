/*
 * Callback for one ad request: receives the first ad video, or a failure.
 */
package com.quadedor.vv.note.ui.ad;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

@Keep
public interface KxkNoteAdRequestInterface {
    void onAdsSuccess(OnlineVideo onlineVideo);

    void onAdsFail();
}
