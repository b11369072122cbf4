package preload;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the player's preload sliding window with the videos of a source, read again on every
 * fetch, as preload items of their player beans with the default preload size. After release the
 * window gets nothing.
 */
public class PreloadVideoProvider
        implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {

    private PreloadVideoSource source;

    public PreloadVideoProvider(PreloadVideoSource source) {
        this.source = source;
    }

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        PreloadVideoSource current = source;
        List<OnlineVideo> videos = current == null ? null : current.getVideos();
        if (videos == null) {
            return null;
        }
        List<CacheSlidingWindow.PreloadItem> items = new ArrayList<>();
        for (OnlineVideo video : videos) {
            if (video == null) {
                continue;
            }
            PlayerBean bean = video.playerBean != null ? video.playerBean : PlayerBeanFactory.createPlayerBean(video);
            if (bean == null || TextUtils.isEmpty(bean.uuid())) {
                continue;
            }
            items.add(new CacheSlidingWindow.PreloadItem(bean, CacheControlFactory.getDefaultPreloadSize(bean), null));
        }
        return items;
    }

    /** Drops the source; the page that owned it is gone. */
    public void release() {
        source = null;
    }
}
