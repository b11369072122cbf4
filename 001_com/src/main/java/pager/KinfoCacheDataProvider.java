package pager;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Hands the preload window the videos of a pager, in page order.
 */
public interface KinfoCacheDataProvider {

    /** The pager's videos as they are now. */
    List<OnlineVideo> getVideos();
}
