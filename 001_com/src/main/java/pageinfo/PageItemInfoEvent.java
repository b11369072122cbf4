package pageinfo;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * The detail of a page's item was loaded again (e.g. for a video opened from a push); eventType
 * names the feed it belongs to ("event_type_follow_scene" or "event_type_recommend_scene").
 */
public class PageItemInfoEvent {
    public SmallVideoDetailPageItem pageItem;
    public String eventType;

    public PageItemInfoEvent(SmallVideoDetailPageItem pageItem, String eventType) {
        this.pageItem = pageItem;
        this.eventType = eventType;
    }
}
