package converter;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.share.UgcShareCountInput;
import com.quadedor.vv.share.base.model.ShareData;

/** Fills the share count request with what the share data knows of the shared content. */
public final class ShareInputBinder {

    private ShareInputBinder() {
    }

    /** Topics of the share, and for a playlet its id, episode and episode count. */
    public static void bind(ShareData shareData, UgcShareCountInput input) {
        if (shareData == null || input == null) {
            return;
        }
        input.topic = shareData.topics;
        if (shareData.mVideo instanceof OnlineVideo) {
            OnlineVideo video = (OnlineVideo) shareData.mVideo;
            input.episodeNum = video.episodeNum;
            if (video.playletBean != null) {
                input.playletId = video.playletBean.playletId;
                input.totalNum = video.playletBean.totalNum;
                if (input.episodeNum == 0) {
                    input.episodeNum = video.playletBean.episode;
                }
            }
        }
    }
}
