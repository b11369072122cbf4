package layoutpreload;

import android.app.Activity;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.export.R;

/**
 * Inflates the small-video page layouts ahead, when the main thread is idle, so the first open
 * of the page finds them ready; takeView hands a preloaded view out once.
 */
public class LayoutPreloader {
    private final SparseArray<View> views = new SparseArray<>();

    private static final class Holder {
        static final LayoutPreloader INSTANCE = new LayoutPreloader();
    }

    public static LayoutPreloader getInstance() {
        return Holder.INSTANCE;
    }

    public void preloadForGraphicPush(Activity activity) {
        preload(activity, R.layout.fragment_small_video_export);
    }

    public void preloadForTab(Activity activity) {
        preload(activity, R.layout.layout_ugc_sdk_small_main_fragment);
    }

    public void preloadForChannel(Activity activity) {
        preload(activity, R.layout.layout_ugc_sdk_small_channel_fragment);
    }

    /** The preloaded view of layoutId, or null; each view is handed out once. */
    public View takeView(int layoutId) {
        synchronized (views) {
            View view = views.get(layoutId);
            views.remove(layoutId);
            return view;
        }
    }

    public void clear() {
        synchronized (views) {
            views.clear();
        }
    }

    private void preload(final Activity activity, final int layoutId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (activity.isFinishing()) {
                    return false;
                }
                synchronized (views) {
                    if (views.get(layoutId) == null) {
                        View view = LayoutInflater.from(activity).inflate(layoutId, new FrameLayout(activity), false);
                        views.put(layoutId, view);
                    }
                }
                return false;
            }
        });
    }
}
