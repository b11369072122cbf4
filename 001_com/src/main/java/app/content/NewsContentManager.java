/*
 * Dispatches host calls named by strings and returns their results in a Bundle. handleCall
 * switches on the method name: one case reports the host's auto-scroll status, two parse like data
 * from extras and pass it to registered listeners, and one tells listeners the enter animation
 * ended. The handlers catch every Throwable and log it, so nothing is thrown back to the caller.
 * Listeners live in a copy-on-write list and can be added or removed while a notification loop
 * runs.
 */
package app.content;

import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.news.base.utils.NumberUtils2;
import com.quadedor.news.base.utils.StringUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.host.HostConfigHolder;
import app.log4.LogUtil2;

/**
 * Host 、 客户端核心通信通道
 */
public class NewsContentManager {

    private static final String KN_METHOD_GET_AUTO_SCROLL_STATUS = "kn_news_get_anto_scroll_state";  //!< 客户端主动查询自动滚动状态
    private static final String KEY_AUTO_SCROLL_STATUS = "autoScrollStatus";
    private static final String KN_METHOD_LIKE = "kn_news_method_update_like";
    private static final String KN_METHOD_GET_FIRST_FRAME = "kn_news_get_first_frame";
    private static final String KN_METHOD_PLAYLET_EPISODE_CHANGED = "kn_news_method_update_playlet";
    private static final String KEY_VIDEO_ID = "videoId";

    private static final String KEY_LIKE_COUNT = "likeCount";

    private static final String KEY_USER_LIKED = "userLike";

    /**
     * Set to true in the reply only when the data was valid and was delivered to listeners.
     */
    private static final String KEY_RESULT = "result";

    /**
     * 客户端动画进场结束
     */
    private static final String KN_METHOD_ENTER_ANIMATION_COMPLETE = "kn_news_enter_animation_complete";

    /**
     * Copy-on-write iteration runs over a snapshot, so a listener that removes itself during a
     * callback does not disturb the loop.
     */
    private List<ContentEventListener> listeners = new CopyOnWriteArrayList<ContentEventListener>();

    /**
     * INSTANCE is created on the first getInstance call, when this nested class is initialized.
     * The public constructor still allows separate instances, each with its own listener list.
     */
    private static final class InstanceHolder {

        private static final NewsContentManager INSTANCE = new NewsContentManager();

        static NewsContentManager getInstance() {
            return INSTANCE;
        }
    }

    public NewsContentManager() {
    }

    public static NewsContentManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private Bundle buildAutoScrollBundle() {
        Bundle bundle = null;
        try {
            bundle = new Bundle();
            // With no host config set, the default implementation gives -1, so the reply then
            // carries -1.
            int status = HostConfigHolder.getHostConfig().getOldAutoScrollStatus();
            bundle.putInt(KEY_AUTO_SCROLL_STATUS, status);
        } catch (Throwable throwable) {
            LogUtil2.warnThrowable(throwable);
            // Any failure returns null instead of a partly filled bundle.
            return null;
        }
        return bundle;
    }

    private void notifyEnterAnimationComplete() {
        try {
            for (ContentEventListener listener : listeners) {
                if (listener != null) {
                    listener.onEnterAnimationComplete();
                }
            }
        } catch (Throwable throwable) {
            LogUtil2.warnThrowable(throwable);
        }
    }

    private Bundle handlePlayletUpdate(Bundle args) {
        Bundle bundle = null;
        try {
            if (args == null) {
                LogUtil2.debug("KNNewsContentManager", "playletEpisodeChanged return for extras is null");
                return null;
            }
            String videoId = args.getString(KEY_VIDEO_ID, "");
            // Integer.parseInt throws on non-numeric text, for example "abc". The catch below then
            // returns null because bundle is still unset.
            int likeCount = Integer.parseInt(args.getString(KEY_LIKE_COUNT, "-1"));
            int userLiked = Integer.parseInt(args.getString(KEY_USER_LIKED, "-1"));
            String b2CVideoModelJson = args.getString("serverVideoJson", "");
            String b2CVideoDetailJson = args.getString("playletBean", "");
            LogUtil2.debug("KNNewsContentManager", "updateLike videoId:" + videoId + ",likeCount:" + likeCount + ",userLiked:" + userLiked);
            // -1 is the "missing" marker from the defaults above, so an explicit "-1" sent by the
            // caller is rejected too.
            if (StringUtils2.isEmpty(videoId) || likeCount == -1 || userLiked == -1) {
                LogUtil2.debug("KNNewsContentManager", "updateLike return for data invalid");
            } else {
                for (ContentEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onSyncPlayletEpisodeChanged(videoId, likeCount, userLiked, b2CVideoModelJson, b2CVideoDetailJson);
                    }
                }
                bundle = new Bundle();
                bundle.putBoolean(KEY_RESULT, true);
            }
            // Returns null when validation fails and a bundle with result true otherwise.
            return bundle;
        } catch (Throwable throwable) {
            LogUtil2.warnThrowable(throwable);
        }
        return bundle;
    }

    private Bundle handleLikeUpdate(Bundle extras) {
        Bundle bundle = null;
        try {
            if (extras == null) {
                LogUtil2.debug("KNNewsContentManager", "updateLike return for extras is null");
                return null;
            }

            String videoId = extras.getString(KEY_VIDEO_ID, "");
            String likeCountStr = extras.getString(KEY_LIKE_COUNT, "");
            String userLikedStr = extras.getString(KEY_USER_LIKED, "");
            // Unlike the playlet handler, this one rejects empty strings first, and parsing falls
            // back to -1 instead of throwing. For example, "12a" becomes -1 and is then rejected
            // as invalid.
            if (StringUtils2.isEmpty(likeCountStr) || StringUtils2.isEmpty(userLikedStr)) {
                LogUtil2.debug("KNNewsContentManager", "updateLike return for likeCountStr，userLikedStr invalid");
                return null;
            }

            int likeCount = NumberUtils2.parseIntOrDefault(likeCountStr, -1);
            int userLiked = NumberUtils2.parseIntOrDefault(userLikedStr, -1);
            LogUtil2.debug("KNNewsContentManager", "updateLike videoId:" + videoId + ",likeCount:" + likeCount + ",userLiked:" + userLiked);
            if (StringUtils2.isEmpty(videoId) || likeCount == -1 || userLiked == -1) {
                LogUtil2.debug("KNNewsContentManager", "updateLike return for data invalid");
            } else {
                for (ContentEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onSyncLikeStatus(videoId, likeCount, userLiked);
                    }
                }
                bundle = new Bundle();
                bundle.putBoolean(KEY_RESULT, true);
            }
            return bundle;
        } catch (Throwable throwable) {
            LogUtil2.warnThrowable(throwable);
        }
        return bundle;
    }

    public Bundle handleCall(@NonNull String method, String arg1, Bundle extras) {

        if (TextUtils.isEmpty(method)) {
            LogUtil2.debug("KNNewsContentManager", "handleCall method is null");
            return null;
        }

        LogUtil2.debugFormat("KNNewsContentManager", "handleCall method : %s ", method);

        // Cases that assign bundle replace this empty one, possibly with null. The enter-animation
        // case and unknown methods return it empty.
        Bundle bundle = new Bundle();


        switch (method) {
            case KN_METHOD_GET_AUTO_SCROLL_STATUS:

                bundle = buildAutoScrollBundle();

                break;

            case KN_METHOD_LIKE:

                // 用户点赞，更新状态
                bundle = handleLikeUpdate(extras);

                break;

            case KN_METHOD_PLAYLET_EPISODE_CHANGED:

                bundle = handlePlayletUpdate(extras);

                break;

            case KN_METHOD_ENTER_ANIMATION_COMPLETE:

                notifyEnterAnimationComplete();

                break;

            default:
        }
        return bundle;
    }

    public ParcelFileDescriptor openFile(String method, @NonNull Uri uri, @NonNull String mode) {

        if (TextUtils.isEmpty(method)) {
            LogUtil2.debug("KNNewsContentManager", "handleCall method is null");
            return null;
        }
        switch (method) {
            case KN_METHOD_GET_FIRST_FRAME:

                break;

            default:
        }
        return null;
    }

    public void addListener(ContentEventListener listener) {
        // Duplicate registrations are ignored, so each listener is notified at most once per
        // event.
        if (listener == null || listeners == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ContentEventListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }
}
