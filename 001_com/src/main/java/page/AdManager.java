package page;

import android.view.View;

import java.lang.ref.WeakReference;

/** The ad view a video page shows over its content; hidden when the window mode changes. */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private WeakReference<View> adView;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Records the ad view now shown. */
    public void setAdView(View view) {
        adView = view == null ? null : new WeakReference<>(view);
    }

    public boolean isShowing() {
        View view = adView == null ? null : adView.get();
        return view != null && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow();
    }

    public void hideAd() {
        View view = adView == null ? null : adView.get();
        adView = null;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
