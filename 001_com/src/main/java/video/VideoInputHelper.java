package video;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.online.net.input.VideoCollectInput;
import com.quadedor.vv.online.storage.OnlineVideo;

/** Fills the requests made for one video from what the video holds. */
public class VideoInputHelper {

    /**
     * The video's title, length and author for a collect or uncollect request, and for a playlet
     * (type 9) its playlet ids, episode and episode count.
     */
    public static void fillCollectInput(OnlineVideo video, VideoCollectInput input) {
        if (video == null || input == null) {
            return;
        }
        input.title = video.title;
        input.duration = video.duration;
        input.beLikedUserName = video.nickname;
        PlayletBean playlet = video.playletBean;
        if (video.type == 9 && playlet != null) {
            input.playletId = playlet.playletId;
            input.ivideoPlayletId = playlet.ivideoPlayletId;
            input.episodeNum = playlet.episode;
            input.totalNum = playlet.totalNum;
            input.materialType = playlet.materialType;
        }
    }
}
