package note;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.Target;

/**
 * Keeps the Glide target of the cover loaded ahead for the next page, so the load is not dropped
 * before the page shows it. A new target replaces the old one.
 */
public class CoverTargetHolder {
    private static final CoverTargetHolder INSTANCE = new CoverTargetHolder();

    private Target<Drawable> mTarget;

    public static CoverTargetHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void hold(Target<Drawable> target) {
        mTarget = target;
    }
}
