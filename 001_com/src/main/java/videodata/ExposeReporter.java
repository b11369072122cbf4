/*
 * Copies a shown video's fields into a ShareData that the share, collect and feedback panels work
 * from. All work is in one static method, which refills the caller's ShareData when one is passed
 * and otherwise makes a new one.
 */
package videodata;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.base.model.ShareData;

/**
 * Builds the share data of a shown video (what the share, collect and feedback panels act on);
 * a share data given is filled, else a new one.
 */
public final class ExposeReporter {
    private ExposeReporter() {
    }

    public static ShareData toShareData(OnlineVideo video, ShareData target) {
        ShareData data = target != null ? target : new ShareData();
        // A null video still returns a ShareData, either the target untouched or an empty new one,
        // so the result is never null.
        if (video == null) {
            return data;
        }
        data.id = video.videoId;
        data.metaId = video.getMetaId();
        data.userId = video.userId;
        data.aggregationId = video.aggregationId;
        data.duration = video.duration;
        data.likedCount = video.likedCount;
        // Like and play counts are each written to two fields (likedCount and mLikeCount,
        // playCount and mPlayCount), so readers of either name see the same value.
        data.mLikeCount = video.likedCount;
        data.commentCount = video.commentCount;
        data.playCount = video.playCount;
        data.mPlayCount = video.playCount;
        data.playWidth = video.playWidth;
        data.playHeight = video.playHeight;
        data.mTitle = video.getTitle();
        data.shareUrl = video.getShareUrl();
        data.mUpName = video.nickname;
        data.mPicPath = video.getCoverUrl();
        data.reqId = video.reqId;
        data.traceId = video.traceId;
        data.pageFromFlag = video.pageFromFlag;
        data.isImageSet = video.isImageSet;
        // Only a userCollected of 1 counts as collected; 0 or any other value gives false.
        data.mCollect = video.userCollected == 1;
        // mVideo holds the video object itself, not a copy.
        data.mVideo = video;
        data.mType = video.type;
        data.mVideoType = video.videoType;
        data.source = video.source;
        data.mUpId = video.userId;
        data.videoCoverUrl = video.getCoverUrl();
        return data;
    }
}
