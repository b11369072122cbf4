package util;

import android.app.Activity;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Clear-screen mode of the video pages: which pages (by their page flag) have hidden their
 * overlays, the activity each was entered in, and whether a pinch zoom of the video is running.
 */
public class ClearScreenManager {

    private static final ClearScreenManager INSTANCE = new ClearScreenManager();

    /** Page flag -> activity (hash) the page entered clear-screen mode in. */
    private final Map<String, Integer> mClearPages = new ConcurrentHashMap<>();
    private volatile boolean mScaling;

    public static ClearScreenManager getInstance() {
        return INSTANCE;
    }

    /** Whether the clear-screen function is switched on for the page. */
    public boolean isEnabled(String pageFlag) {
        return ConfigReader.isEnabled(KxkCommonConfig.fun_clear_screen);
    }

    public void setClearScreen(String pageFlag, Activity activity, boolean clear) {
        String key = pageFlag == null ? "" : pageFlag;
        if (clear) {
            mClearPages.put(key, activity == null ? 0 : activity.hashCode());
        } else {
            mClearPages.remove(key);
        }
    }

    /** Whether any page is in clear-screen mode. */
    public boolean isClearScreen() {
        return !mClearPages.isEmpty();
    }

    public boolean isClearScreen(String pageFlag) {
        return mClearPages.containsKey(pageFlag == null ? "" : pageFlag);
    }

    public boolean isClearScreenPage(String pageFlag) {
        return !TextUtils.isEmpty(pageFlag) && isClearScreen(pageFlag);
    }

    /** Clear-screen mode or a pinch zoom is running somewhere. */
    public boolean isActive() {
        return isClearScreen() || mScaling;
    }

    public void setScaling(boolean scaling) {
        mScaling = scaling;
    }

    public boolean isScaling() {
        return mScaling;
    }

    /** The current two-finger gesture is a pinch zoom of the video. */
    public boolean isScaleGesture() {
        return mScaling;
    }

    /** Leaves clear-screen mode: the pages of the activity, or every page when it is null. */
    public void cancel(Activity activity) {
        if (activity == null) {
            mClearPages.clear();
        } else {
            int hash = activity.hashCode();
            Iterator<Map.Entry<String, Integer>> it = mClearPages.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue() == hash) {
                    it.remove();
                }
            }
        }
        mScaling = false;
    }
}
