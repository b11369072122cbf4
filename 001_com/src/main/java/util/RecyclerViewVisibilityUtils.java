/*
 * Tracks which adapter positions a linear list shows, reporting each position once when it enters
 * view and once when it leaves. One shared check compares the layout manager's first-to-last
 * visible range with the set kept from its last run, reporting leavers before newcomers. It runs
 * after every scroll and every global layout while the list is attached.
 */
package util;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells when rows of a list come into view or leave it (after scrolling and after layout).
 */
public final class RecyclerViewVisibilityUtils {

    public interface OnItemVisibleListener {
        void onItemVisible(boolean visible, int position);
    }

    private RecyclerViewVisibilityUtils() {
    }

    public static void setOnItemVisibleListener(RecyclerView recyclerView, OnItemVisibleListener listener) {
        if (recyclerView == null || listener == null) {
            return;
        }
        // Positions reported visible and not yet reported gone, shared by the scroll and layout
        // callbacks of this one registration.
        final Set<Integer> visibleRows = new HashSet<>();
        final Runnable check = () -> {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager and passes this test; any other layout
            // manager gets no reports.
            if (!(lm instanceof LinearLayoutManager)) {
                return;
            }
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            Set<Integer> now = new HashSet<>();
            // An empty list yields NO_POSITION, so every remembered row is reported gone. Example:
            // rows 2–5 were shown and now 4–7 are, so 2 and 3 get false and 6 and 7 get true.
            if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                for (int i = first; i <= last; i++) {
                    now.add(i);
                }
            }
            // Iterates a copy because rows are removed from the set inside the loop.
            for (Integer position : new HashSet<>(visibleRows)) {
                if (!now.contains(position)) {
                    visibleRows.remove(position);
                    listener.onItemVisible(false, position);
                }
            }
            for (Integer position : now) {
                if (visibleRows.add(position)) {
                    listener.onItemVisible(true, position);
                }
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                check.run();
            }
        });
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = check::run;
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View v) {
                // Removing first keeps a reattach from registering the listener twice.
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(layoutListener);
                observer.addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });
    }
}
