package config;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of the video the app was opened on from a push: the hot word it came with, the
 * list type to ask the server for, and whether it came from a push at all. The detail page reads
 * them for its first request and then resets them, so they are sent only once.
 */
public final class AppConfig {

    private static volatile String sHotCharName;
    private static volatile String sListType;
    private static volatile boolean sFromPush;

    private AppConfig() {
    }

    public static String getHotCharName() {
        return sHotCharName;
    }

    public static void setHotCharName(String hotCharName) {
        sHotCharName = hotCharName;
    }

    public static String getListType() {
        return sListType;
    }

    public static void setListType(String listType) {
        sListType = listType;
    }

    public static boolean isFromPush() {
        return sFromPush;
    }

    public static void setFromPush(boolean fromPush) {
        sFromPush = fromPush;
    }

    /** Forgets the push parameters once the detail request has taken them. */
    public static void reset() {
        sHotCharName = null;
        sListType = null;
        sFromPush = false;
    }

    /** Videos the hot rank page has loaded, by video id; the oldest go past MAX_VIDEOS. */
    private static final int MAX_VIDEOS = 100;
    private static final Map<String, OnlineVideo> sVideos =
            new LinkedHashMap<String, OnlineVideo>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, OnlineVideo> eldest) {
                    return size() > MAX_VIDEOS;
                }
            };
    /** Title of the hot rank page opened last. */
    private static volatile String sHotTitle;

    public static String getHotTitle() {
        return sHotTitle;
    }

    public static void setHotTitle(String hotTitle) {
        sHotTitle = hotTitle;
    }

    /** Keeps the videos a hot rank page loaded, so the page can show one again at once. */
    public static void putVideos(List<OnlineVideo> videos) {
        if (videos == null) {
            return;
        }
        synchronized (sVideos) {
            for (OnlineVideo video : videos) {
                if (video != null && video.videoId != null) {
                    sVideos.put(video.videoId, video);
                }
            }
        }
    }

    /** A video a hot rank page loaded; null when none with this id is kept. */
    public static OnlineVideo getVideo(String videoId) {
        if (videoId == null) {
            return null;
        }
        synchronized (sVideos) {
            return sVideos.get(videoId);
        }
    }
}
