/*
 * Probes whether the bundled AVIF test drawable decodes and keeps the outcome in shared
 * preferences. preloadLocalAvif moves the work to a background thread, and loadLocalAvif decides
 * from the stored time and status whether to try. A Glide preload reports back through
 * AvifLoadListener, which calls recordLoadResult to save both values asynchronously.
 * isLocalAvifReady reads the stored status and reports ready whenever the image-load-speed switch
 * is off.
 */
package app.avif;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.bundle.R;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class AvifLocalUtils {
    /**
     * Null means storage has not been read yet in this process; recordLoadResult writes only to
     * storage, so this field changes only when a read happens.
     */
    private static Boolean lastLoadSuccess;
    private static long lastLoadMills;



    static void recordLoadResult(long now, boolean success) {
        saveLoadResultAsync(now, success);
    }

    private static void loadLocalAvif() {
        try {
            if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
                return;
            }
            // A stored time of 0 means no attempt has finished yet, which lets the first probe
            // run.
            lastLoadMills = SpUtils.getLong2("kn_last_avif_load_mills", 0);
            lastLoadSuccess = SpUtils.getBoolean2("kn_last_avif_load_status", false);

            // After one recorded success the probe is not repeated.
            if (lastLoadSuccess) {
                LogUtil2.debug("KNAvifLocalUtils", "loadLocalAvif sLastLoadStatus true");
                return;
            }
            // 距上次加载已超过一天则不再尝试
            if (lastLoadMills > 0 && System.currentTimeMillis() - lastLoadMills > 86400000L) {
                // Example: a failure recorded 30 hours ago gives 108,000,000 ms, above 86,400,000
                // (24 hours), so no further probe runs; a failure recorded an hour ago is retried.
                LogUtil2.debug("KNAvifLocalUtils", "loadLocalAvif bet AVIF_LOAD_GAP_TIME");
                return;
            }

            // DATA disk caching keeps the source bytes, and preload() decodes without a view; the
            // listener's callbacks supply the result.
            Glide.with(AppContextHolder.getAppContext())
                    .asBitmap()
                    .load(R.drawable.kn_avif_test_local)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new AvifLoadListener())
                    .preload();
        } catch (Throwable e) {
            LogUtil2.warnThrowable(e);
        }
    }

    private static void saveLoadResult(long now, boolean success) {
        SpUtils.putLong("kn_last_avif_load_mills", now);
        SpUtils.putBoolean("kn_last_avif_load_status", success);
    }


    public static boolean isLocalAvifReady() {
        if (!StrategyConfigManager.getInstance().isImageLoadSpeedSwitch()) {
            // With the switch off no probe runs, so the format is reported as ready.
            return true;
        }
        // Falls back to the stored status, which is false when nothing was saved.
        if (lastLoadSuccess == null) {
            lastLoadSuccess = SpUtils.getBoolean2("kn_last_avif_load_status", false);
        }
        return lastLoadSuccess;
    }


    public static void preloadLocalAvif() {
        ThreadUtils2.runInBackground(() -> loadLocalAvif());
    }

    private static void saveLoadResultAsync(long now, boolean success) {
        ThreadUtils2.runInBackground(() -> saveLoadResult(now, success));
    }
}
