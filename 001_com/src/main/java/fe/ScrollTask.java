package fe;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Run after a horizontal list jumped to a position that was out of view: once laid out, the list
 * is scrolled so that item's left edge meets the list start.
 */
public class ScrollTask implements Runnable {

    private RecyclerView recyclerView;
    private int position;

    public void prepare(RecyclerView recyclerView, int position) {
        this.recyclerView = recyclerView;
        this.position = position;
    }

    @Override
    public void run() {
        RecyclerView view = recyclerView;
        if (view == null || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) view.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int index = position - first;
        if (first >= 0 && index >= 0 && index < view.getChildCount()) {
            view.scrollBy(view.getChildAt(index).getLeft(), 0);
        }
        recyclerView = null;
    }
}
