package service;

import android.text.TextUtils;

import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.storage.OnlineVideo;

import shareevent.ShareSuccessEvent;

/** The social actions pages share: following an uploader and counting shares. */
public class SocialServiceProvider {

    private static final SocialServiceProvider INSTANCE = new SocialServiceProvider();

    private final UgcService ugcService = new UgcService();

    public static SocialServiceProvider getInstance() {
        return INSTANCE;
    }

    public UgcService getUgcService() {
        return ugcService;
    }

    public static class UgcService {

        /** Counts a finished share of this video on the video. */
        public void onShareSuccess(ShareSuccessEvent event, OnlineVideo video) {
            if (event == null || video == null || !TextUtils.equals(event.videoId, video.videoId)) {
                return;
            }
            video.sharedCount++;
        }

        /** Shows the video's uploader and whether the user follows them on the follow button. */
        public void bindInterestView(OnlineVideo video, CommonInterestView interestView) {
            if (video == null || interestView == null) {
                return;
            }
            boolean followed = video.getFollowed() == 1;
            InterestUpData upData = new InterestUpData(video.userId, followed, video.upSource);
            upData.videoId = video.videoId;
            interestView.setUpData(upData);
            interestView.bindInterestData(followed);
        }
    }
}
