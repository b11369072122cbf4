package asyncview;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.quadedor.vv.baselibrary.asyncview.AsyncView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import appcontext.AppContextHolder;
import log.Logger;

/**
 * Builds the views of the video pages ahead of use, while the main thread is idle, and hands them
 * out to the page or list that inflates the same layout in the same context. A view asked for and
 * not built yet is null: the caller inflates it itself.
 */
public class AsyncViewManager {

    private static final String TAG = "AsyncViewManager";

    private static final AsyncViewManager INSTANCE = new AsyncViewManager();

    /** Built views by layout id, each with the context it was built in. */
    private final SparseArray<List<BuiltView>> cache = new SparseArray<>();

    /** Requests not built yet, highest priority first. */
    private final List<AsyncView> pending = new ArrayList<>();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private boolean idleScheduled;

    public static AsyncViewManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Queues the views to build: spanX copies of each layout, keeping at most spanY of them
     * waiting for use.
     */
    public void preload(List<AsyncView> asyncViews) {
        if (asyncViews == null || asyncViews.isEmpty()) {
            return;
        }
        pending.addAll(asyncViews);
        Collections.sort(pending, (a, b) -> b.priority.compareTo(a.priority));
        scheduleBuild();
    }

    /** A built view of this layout for this context, or null. */
    public View getView(Context context, int layoutId, String tag) {
        View view = take(context, layoutId);
        Logger.d(TAG, "getView " + tag + " layout " + layoutId + " hit: " + (view != null));
        return view;
    }

    public View inflate(Context context, int layoutId, String tag) {
        return getView(context, layoutId, tag);
    }

    /** A built view of this layout for the current activity, or null. */
    public View getCachedView(int layoutId) {
        Activity activity = currentActivity.get();
        return activity == null ? null : take(activity, layoutId);
    }

    /**
     * Drops the views built for other activities, then builds what is still queued in this one.
     */
    public void flush(Activity activity) {
        for (int i = 0; i < cache.size(); i++) {
            Iterator<BuiltView> it = cache.valueAt(i).iterator();
            while (it.hasNext()) {
                if (it.next().context != activity) {
                    it.remove();
                }
            }
        }
        setCurrentActivity(activity);
        scheduleBuild();
    }

    /** Forgets the built and the queued views of this layout. */
    public void release(int layoutId) {
        cache.remove(layoutId);
        Iterator<AsyncView> it = pending.iterator();
        while (it.hasNext()) {
            if (it.next().viewId == layoutId) {
                it.remove();
            }
        }
    }

    private View take(Context context, int layoutId) {
        List<BuiltView> views = cache.get(layoutId);
        if (views == null || context == null) {
            return null;
        }
        for (int i = 0; i < views.size(); i++) {
            BuiltView built = views.get(i);
            if (built.context == context && built.view.getParent() == null) {
                views.remove(i);
                return built.view;
            }
        }
        return null;
    }

    private void scheduleBuild() {
        if (idleScheduled || pending.isEmpty() || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        idleScheduled = true;
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                idleScheduled = false;
                buildNext();
                if (!pending.isEmpty()) {
                    scheduleBuild();
                }
                return false;
            }
        });
    }

    private void buildNext() {
        if (pending.isEmpty()) {
            return;
        }
        Context context = currentActivity.get();
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        if (context == null) {
            return;
        }
        AsyncView request = pending.remove(0);
        List<BuiltView> views = cache.get(request.viewId);
        if (views == null) {
            views = new ArrayList<>();
            cache.put(request.viewId, views);
        }
        int count = Math.max(1, request.spanX);
        int limit = Math.max(count, request.spanY);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < count && views.size() < limit; i++) {
            try {
                View view = inflater.inflate(request.viewId, null, false);
                views.add(new BuiltView(context, view));
                if (request.callback != null) {
                    request.callback.onViewInflated(request.viewId, view);
                }
            } catch (RuntimeException e) {
                Logger.d(TAG, "build failed " + request.viewName + ": " + e);
                break;
            }
        }
    }

    private static class BuiltView {
        final Context context;
        final View view;

        BuiltView(Context context, View view) {
            this.context = context;
            this.view = view;
        }
    }
}
