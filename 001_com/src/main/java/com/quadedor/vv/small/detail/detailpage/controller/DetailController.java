package com.quadedor.vv.small.detail.detailpage.controller;

import android.content.Context;
import android.media.AudioManager;

import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetDoubleTapEvent;

import videoevent.ReplyCommentEvent;

/**
 * Base of the detail-page controllers. On its own it handles the volume keys of a page: each key
 * moves the media volume one step.
 */
public class DetailController {

    protected final Context mContext;

    public DetailController(Context context) {
        mContext = context;
    }

    public void volumeUp() {
        adjustVolume(AudioManager.ADJUST_RAISE);
    }

    public void volumeDown() {
        adjustVolume(AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int direction) {
        if (mContext == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // No system volume panel: the pages show their own volume indicator.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
        }
    }

    /** Called when the page comes back from the full-screen player. Nothing to restore here. */
    public void onFullScreenReturn() {
    }

    /** A double tap on an image set. Pages that can like a video override this. */
    public void onImageSetDoubleTap(ImageSetDoubleTapEvent event) {
    }

    /** A reply to a comment was requested. Pages with a comment panel override this. */
    public void onReplyComment(ReplyCommentEvent event) {
    }

    /** The host told the collect and like state of a video. Pages that show them override this. */
    public void refreshCollectionAndLikeState(String videoId,
            com.quadedor.vv.small.SmallVideoManager.CollectAndLikeStatus status) {
    }
}
