package util;

import android.content.Context;
import android.content.res.Configuration;

import appcontext.AppContextHolder;

/** Fold state of a foldable device: folded means the outer (not the inner) screen is in use. */
public class ScreenFoldUtils {
    private static final ScreenFoldUtils INSTANCE = new ScreenFoldUtils();

    public static ScreenFoldUtils getInstance() {
        return INSTANCE;
    }

    public boolean isFoldState() {
        Context context = AppContextHolder.getContext();
        if (context == null || !app.common2.ScreenFoldUtils.INSTANCE.isFoldableDevice()) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return !app.common2.ScreenFoldUtils.INSTANCE.isInnerScreen(config);
    }
}
