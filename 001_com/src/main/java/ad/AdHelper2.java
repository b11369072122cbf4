package ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Which ad page (activity) is open now, so ad reports can name it. */
public class AdHelper2 {
    private static final AdHelper2 INSTANCE = new AdHelper2();

    private WeakReference<Activity> adActivity;

    public static AdHelper2 getInstance() {
        return INSTANCE;
    }

    /** The ad page being created. */
    public void updateAdInfo(Activity activity) {
        adActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** The open ad page; null when none. */
    public Activity getAdActivity() {
        return adActivity == null ? null : adActivity.get();
    }
}
