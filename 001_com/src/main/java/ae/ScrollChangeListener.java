package ae;

import androidx.recyclerview.widget.RecyclerView;

/** Scrolls of the result list, passed on by the page's play helper. */
public interface ScrollChangeListener {
    void onScrollChanged(int dx, int dy);

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
