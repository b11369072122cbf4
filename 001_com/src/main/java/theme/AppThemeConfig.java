package theme;

import android.content.Context;
import android.content.res.Resources;

import app.log4.AppContextHolder;

/**
 * Theme values the host app gives the video side through VExport: the theme colour, the retry
 * button's text colour and background, and the edit-text cursor drawable. A value of 0 means the host
 * set none and the caller falls back to its own default. Also holds whether a list is being slid
 * horizontally.
 */
public class AppThemeConfig {

    private static volatile AppThemeConfig sInstance;

    /** Colour resource of the theme colour, 0 if unset. */
    private int mThemeColorId;
    /** Theme colour resolved from {@link #mThemeColorId} by the last refresh, 0 if unset. */
    private int mThemeColor;
    /** Colour of the retry button's text, 0 if unset. */
    private int mErrorRetryButtonTextColor;
    /** Drawable resource of the retry button's background, 0 if unset. */
    private int mErrorRetryButtonResId;
    /** Drawable resource of the edit-text cursor, 0 if unset. */
    private int mEditTextCursorColorId;
    private volatile boolean mHorizontalSliding;

    public static AppThemeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppThemeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppThemeConfig();
                }
            }
        }
        return sInstance;
    }

    public void setThemeColorId(int themeColorId) {
        mThemeColorId = themeColorId;
        refreshTheme();
    }

    public void setErrorRetryButtonTextColor(int errorRetryButtonTextColor) {
        mErrorRetryButtonTextColor = errorRetryButtonTextColor;
    }

    public void setErrorRetryButtonResId(int errorRetryButtonResId) {
        mErrorRetryButtonResId = errorRetryButtonResId;
    }

    public void setEditTextCursorColorId(int editTextCursorColorId) {
        mEditTextCursorColorId = editTextCursorColorId;
    }

    /** Resolves the theme colour again from its resource, so it follows the current (day/night) theme. */
    public void refreshTheme() {
        mThemeColor = resolveColor(mThemeColorId);
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public int getThemeTextColor() {
        return mErrorRetryButtonTextColor;
    }

    public int getRetryButtonBg() {
        return mErrorRetryButtonResId;
    }

    public int getCursorDrawableRes() {
        return mEditTextCursorColorId;
    }

    public void setHorizontalSliding(boolean horizontalSliding) {
        mHorizontalSliding = horizontalSliding;
    }

    private static int resolveColor(int colorResId) {
        if (colorResId == 0) {
            return 0;
        }
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getColor(colorResId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
