package com.quadedor.vv.share;

import android.content.Context;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.base.model.ShareData;

import org.greenrobot.eventbus.EventBus;

import account.CacheManager;
import collection.CollectStateEvent;
import sharelistener.ShareDataChangeListener;

/**
 * Collects or uncollects the shared video (toggles its collected state): the share data and its
 * video take the new state and count, the pages hear a CollectStateEvent and the listener is told.
 * The checked path collects only for a signed-in user.
 */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static void collectWithCheck(int loginSource, int type, Context context, ShareData shareData,
                                        ShareDataChangeListener listener) {
        if (!CacheManager.isLogin()) {
            return;
        }
        collect(type, context, shareData, listener);
    }

    public static void collect(int type, Context context, ShareData shareData, ShareDataChangeListener listener) {
        if (shareData == null) {
            return;
        }
        boolean collected = !shareData.mCollect;
        shareData.mCollect = collected;
        shareData.userCollected = collected ? 1 : 0;
        int collectCount = 0;
        if (shareData.mVideo instanceof OnlineVideo) {
            OnlineVideo video = (OnlineVideo) shareData.mVideo;
            collectCount = Math.max(0, video.getCollectCount() + (collected ? 1 : -1));
            video.setUserCollected(shareData.userCollected);
            video.setCollectCount(collectCount);
        }
        EventBus.getDefault().post(new CollectStateEvent(shareData.id, collected, collectCount));
        if (listener != null) {
            listener.onShareDataChanged();
        }
    }
}
