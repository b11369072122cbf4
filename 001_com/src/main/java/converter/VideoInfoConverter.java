package converter;

import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackData;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.online.storage.OnlineVideo;

/** The feedback (dislike / shield) data of an ad video, as the ad feedback dialogs take it. */
public final class VideoInfoConverter {

    private VideoInfoConverter() {
    }

    /** Null for no video; a video without ad gives only its id, type and request fields. */
    public static UgcSdkAdFeedbackData convert(OnlineVideo video) {
        if (video == null) {
            return null;
        }
        UgcSdkAdFeedbackData data = new UgcSdkAdFeedbackData();
        data.mVideoId = video.videoId;
        data.mType = video.type;
        data.ugcReqId = video.ugcReqId;
        data.hostSource = video.hostSource;
        AdsItem ad = video.getAd();
        if (ad != null) {
            data.mAdUuid = ad.adUuid;
            data.mAdDislikeUrl = ad.dislikeUrl;
            data.mDislikeUrlH5 = ad.dislikeUrlH5;
            data.mUrl = ad.linkUrl;
            data.isUgcNativeAd = ad.isUgcNativeAd();
        }
        return data;
    }
}
