package helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.torviria.core.blur.VBlurLinearLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The blurred header of each open search page, so its pages can drive the header's blur.
 */
public final class BlurRegistry {

    private static final BlurRegistry INSTANCE = new BlurRegistry();

    private final Map<Activity, WeakReference<VBlurLinearLayout>> layouts = new WeakHashMap<>();
    private WeakReference<VBlurLinearLayout> current;

    public static BlurRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers the header of the page the layout sits in; it becomes the current one. */
    public synchronized void register(VBlurLinearLayout blurLayout) {
        if (blurLayout == null) {
            return;
        }
        current = new WeakReference<>(blurLayout);
        Activity activity = activityOf(blurLayout.getContext());
        if (activity != null) {
            layouts.put(activity, current);
        }
    }

    /** Registers the header of the given page; it becomes the current one. */
    public synchronized void register(Activity activity, VBlurLinearLayout blurLayout) {
        if (blurLayout == null) {
            return;
        }
        current = new WeakReference<>(blurLayout);
        if (activity != null) {
            layouts.put(activity, current);
        }
    }

    /** Same as getBlurView(activity). */
    public VBlurLinearLayout getBlurLayout(Activity activity) {
        return getBlurView(activity);
    }

    public synchronized void unregister(Activity activity) {
        WeakReference<VBlurLinearLayout> ref = layouts.remove(activity);
        if (ref != null && current != null && ref.get() == current.get()) {
            current = null;
        }
    }

    public synchronized VBlurLinearLayout getBlurView(Activity activity) {
        WeakReference<VBlurLinearLayout> ref = activity == null ? null : layouts.get(activity);
        return ref == null ? null : ref.get();
    }

    /** The header registered last. */
    public synchronized VBlurLinearLayout getCurrentBlurView() {
        return current == null ? null : current.get();
    }

    public VBlurLinearLayout getBlurView() {
        return getCurrentBlurView();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
