package videodata;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/** Supplies the videos a {@link VideoListProvider} hands to the preload window, read on every fetch. */
public interface DividerItemDelegate {
    List<OnlineVideo> getVideos();
}
