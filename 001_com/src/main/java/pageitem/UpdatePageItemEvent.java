package pageitem;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

/**
 * A page item was loaded again; the detail page of the activity with the given hash replaces its
 * item with the same video key by this one.
 */
public class UpdatePageItemEvent {
    public int activityHash;
    public SmallVideoDetailPageItem item;

    public UpdatePageItemEvent(int activityHash, SmallVideoDetailPageItem item) {
        this.activityHash = activityHash;
        this.item = item;
    }
}
