package page;

import android.app.Dialog;

import java.lang.ref.WeakReference;

/** The overlay (dialog) a video page shows over itself; closed when the window mode changes. */
public class OverlayManager {
    private static final OverlayManager INSTANCE = new OverlayManager();

    private WeakReference<Dialog> overlay;

    public static OverlayManager getInstance() {
        return INSTANCE;
    }

    /** Records the overlay now shown. */
    public void setOverlay(Dialog dialog) {
        overlay = dialog == null ? null : new WeakReference<>(dialog);
    }

    public boolean isShowing() {
        Dialog dialog = overlay == null ? null : overlay.get();
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        Dialog dialog = overlay == null ? null : overlay.get();
        overlay = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
