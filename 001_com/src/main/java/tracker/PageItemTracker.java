package tracker;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

import java.util.List;

/** Keeps track of the page item that is selected in the detail pager. */
public final class PageItemTracker {

    private static SmallVideoDetailPageItem selectedItem;
    private static int selectedPosition = -1;

    private PageItemTracker() {
    }

    public static synchronized void onPageSelected(int position, List<SmallVideoDetailPageItem> pageItems) {
        selectedPosition = position;
        selectedItem = pageItems != null && position >= 0 && position < pageItems.size()
                ? pageItems.get(position) : null;
    }
}
