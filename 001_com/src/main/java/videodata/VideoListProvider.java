/*
 * Turns the video list supplied by a DividerItemDelegate into preload items for the player's cache
 * sliding window, reading the list again on every fetch. Each item pairs a video's player bean
 * with the default preload size that CacheControlFactory gives for that bean.
 */
package videodata;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the player's preload sliding window with the player beans of a video list. Videos without
 * a player bean are skipped.
 */
public class VideoListProvider
        implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {
    private final DividerItemDelegate mDelegate;

    public VideoListProvider(DividerItemDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        // A missing delegate or a null list returns null, while an empty video list returns an
        // empty list.
        List<OnlineVideo> videos = mDelegate == null ? null : mDelegate.getVideos();
        if (videos == null) {
            return null;
        }
        List<CacheSlidingWindow.PreloadItem> list = new ArrayList<>();
        for (OnlineVideo video : videos) {
            if (video != null && video.playerBean != null) {
                list.add(new CacheSlidingWindow.PreloadItem(video.playerBean,
                        CacheControlFactory.getDefaultPreloadSize(video.playerBean), null));
            }
        }
        return list;
    }
}
