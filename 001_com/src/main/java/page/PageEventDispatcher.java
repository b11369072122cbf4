package page;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells listeners when a video page (a fragment or an activity) becomes visible or hidden. */
public class PageEventDispatcher {
    private static final PageEventDispatcher INSTANCE = new PageEventDispatcher();

    public interface PageListener {
        /** fragment or activity is null, whichever the page is not. */
        void onPageVisibilityChanged(Fragment fragment, Activity activity, boolean visible);
    }

    private final List<PageListener> listeners = new CopyOnWriteArrayList<>();

    public static PageEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(PageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PageListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(Fragment fragment, Activity activity, boolean visible) {
        for (PageListener listener : listeners) {
            listener.onPageVisibilityChanged(fragment, activity, visible);
        }
    }
}
