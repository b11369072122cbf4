package preload;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/** Where a PreloadVideoProvider reads the videos to preload; null means none now. */
public interface PreloadVideoSource {
    List<OnlineVideo> getVideos();
}
