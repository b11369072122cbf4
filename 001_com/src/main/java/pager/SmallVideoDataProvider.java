package pager;

import android.text.TextUtils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.utils.PlayerBeanFactory;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the preload sliding window of a short-video pager: the pager's videos, read again on every
 * fetch, as preload items of their player beans with the default preload size.
 */
public class SmallVideoDataProvider implements CacheSlidingWindow.CacheSlidingWindowControl<CacheSlidingWindow.PreloadItem> {

    private final KinfoCacheDataProvider mProvider;

    public SmallVideoDataProvider(KinfoCacheDataProvider provider) {
        mProvider = provider;
    }

    @Override
    public List<CacheSlidingWindow.PreloadItem> fetchResources() {
        List<OnlineVideo> videos = mProvider == null ? null : mProvider.getVideos();
        if (videos == null) {
            return null;
        }
        List<CacheSlidingWindow.PreloadItem> items = new ArrayList<>();
        for (OnlineVideo video : videos) {
            PlayerBean bean = PlayerBeanFactory.createPlayerBean(video);
            if (bean == null || TextUtils.isEmpty(bean.uuid())) {
                continue;
            }
            items.add(new CacheSlidingWindow.PreloadItem(bean, CacheControlFactory.getDefaultPreloadSize(bean), null));
        }
        return items;
    }
}
