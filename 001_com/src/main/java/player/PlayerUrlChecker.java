/*
 * Decides whether a player bean's video URL can be played now, from its URI path and an optional
 * expiry time.
 */
package player;

import android.net.Uri;
import android.text.TextUtils;

import com.quadedor.news.player.model.KNPlayerBean;

/**
 *描述： 播放器url检查器
 */
public class PlayerUrlChecker {

    public static boolean isPlayable(KNPlayerBean dataBean) {
        if (dataBean == null) {
            return false;
        }
        Uri videoUri = dataBean.videoUri;
        if (videoUri == null || TextUtils.isEmpty(videoUri.getPath())) {
            return false;
        }
        // Any non-zero expiry is compared with System.currentTimeMillis using strict less-than, so
        // with an expiry of 5000 and a current time of 5000 the URL already counts as unplayable.
        if (dataBean.urlAvailableTime == 0L) {
            // 直接可播放
            return true;
        }
        // 如果没有过期，那么就是可播的
        return System.currentTimeMillis() < dataBean.urlAvailableTime;
    }
}
