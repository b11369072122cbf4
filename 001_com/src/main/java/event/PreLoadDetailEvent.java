package event;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

/**
 * Asks the detail page of one activity (hash) to preload more of its list: the page to load next
 * (pageNum) and, for presenters that take them directly, the source and the videos already known.
 */
public class PreLoadDetailEvent {
    public int hash;
    public int pageNum;
    public int source;
    public List<OnlineVideo> data;

    public PreLoadDetailEvent(int hash, int pageNum) {
        this.hash = hash;
        this.pageNum = pageNum;
    }
}
