package report;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/** Brings a row of a result list into view: by its position, or by scrolling a pixel distance. */
public final class ListScrollHelper {

    private ListScrollHelper() {
    }

    /** Scrolls so the row at the position sits at the top of the list. */
    public static void locateByPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /** Scrolls the list down by offset px (up when negative). */
    public static void locateByOffset(RecyclerView recyclerView, int offset) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, offset);
        }
    }
}
