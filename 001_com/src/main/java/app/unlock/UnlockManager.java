/*
 * Keeps one shared record of played videos and ads, today's played videos and unlock tip counters,
 * loaded once when the instance is built. The played video and ad maps come from Settings.Global
 * when HostManager is enabled and from SpUtils otherwise. Each is parsed from JSON, and only
 * entries whose value is a timestamp that DateUtils2 treats as today are kept. The other methods
 * reset today's record, track the unlock view, source and current content id, and unregister
 * sysReceiver.
 */
package app.unlock;

import android.content.Context;
import android.provider.Settings;

import com.quadedor.news.base.unlock.MSSysReceiver;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DateUtils2;
import com.quadedor.news.base.utils.DeviceUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;
import com.quadedor.news.base.utils.StringUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.log4.AppContextHolder;
import app.log4.HostManager;
import app.log4.LogUtil2;

public class UnlockManager {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UnlockManager instance;

    private Map<String, String> playedVideos;
    private Map<String, String> todayPlayedVideos;
    private Map<String, String> playedAds;
    private long unlockTipsShowTime;
    private int unlockTipsShowCount;
    private int todayPlayedCount;
    private boolean unlockViewShowing;
    private String unlockSource;
    private String currentContentId;
    private MSSysReceiver sysReceiver;

    public UnlockManager() {
        // Any failure while loading is logged and swallowed, so any map not yet created at that
        // point stays null.
        try {
            String msasSuccessVideo = null;
            String msasSuccessAd = null;
            LogUtil2.debug("UnlockManager", "UnlockManager");

            if (HostManager.getInstance().getEnabled()) {
                msasSuccessVideo = Settings.Global.getString(AppContextHolder.getAppContext().getContentResolver(), "ugc_magazine_played_video_sp_key");
                msasSuccessAd = Settings.Global.getString(AppContextHolder.getAppContext().getContentResolver(), "ugc_magazine_played_ad_sp_key");
            } else {
                msasSuccessVideo = SpUtils.getString("ugc_magazine_played_video_sp_key", "");
                msasSuccessAd = SpUtils.getString("ugc_magazine_played_ad_sp_key", "");
            }

            Map<String, String> tempVideoMap = JsonUtils2.toMap(msasSuccessVideo);
            Map<String, String> tempAdMap = JsonUtils2.toMap(msasSuccessAd);

            // ConcurrentHashMap rejects null values; isValidValue drops null values before each
            // put.
            playedVideos = new ConcurrentHashMap<>();
            playedAds = new ConcurrentHashMap<>();
            if (!CollectionUtils.isMapEmpty(tempVideoMap)) {
                for (Map.Entry<String, String> entry : tempVideoMap.entrySet()) {
                    String key = entry.getValue();
                    // 只保留今天的记录
                    if (!isValidValue(key)) {
                        continue;
                    }
                    playedVideos.put(entry.getKey(), key);

                }
            }
            if (!CollectionUtils.isMapEmpty(tempAdMap)) {
                for (Map.Entry<String, String> entry : tempAdMap.entrySet()) {
                    String key = entry.getValue();
                    if (!isValidValue(key)) {
                        continue;
                    }
                    playedAds.put(entry.getKey(), key);

                }
            }

            // Today's played videos are always read from SpUtils, whatever the HostManager
            // setting.
            String todayPlayedVideo = SpUtils.getString("ugc_magazine_today_played_video_sp_key", "");
            Map<String, String> todayPlayedVideoMap = JsonUtils2.toMap(todayPlayedVideo);

            todayPlayedVideos = new ConcurrentHashMap<>();
            if (!CollectionUtils.isMapEmpty(todayPlayedVideoMap)) {
                for (Map.Entry<String, String> entry : todayPlayedVideoMap.entrySet()) {
                    String key = entry.getValue();
                    if (!isValidValue(key)) {
                        continue;
                    }
                    todayPlayedVideos.put(entry.getValue(), key);
                }
            }

            // The tip counters default to 0 when nothing is stored.
            unlockTipsShowCount = SpUtils.getInt("ugc_magazine_unlock_tips_show_count", 0);
            unlockTipsShowTime = SpUtils.getLong("ugc_magazine_unlock_tips_show_time", 0);

            LogUtil2.debug("UnlockManager", "playedVideos = " + msasSuccessVideo);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }


    public static UnlockManager getInstance() {
        if (instance == null) {
            synchronized (UnlockManager.class) {
                if (instance == null) {
                    instance = new UnlockManager();
                }
            }
        }
        return instance;
    }


    /**
     * Null is rejected. Any other value is parsed as a long timestamp and kept only if
     * DateUtils2.isToday accepts it.
     */
    private static boolean isValidValue(String value) {
        if (value == null) {
            return false;
        }

        long timeStamp = StringUtils2.parseLong(value);
        return DateUtils2.isToday(timeStamp);
    }

    /**
     * Clears today's record in memory and in storage and resets the in-memory count together, so
     * all three stay in step.
     */
    public void clearTodayPlayed() {
        todayPlayedVideos.clear();
        SpUtils.putString("ugc_magazine_today_played_video_sp_key", "");
        todayPlayedCount = 0;
    }


    public String getCurrentContentId() {
        return currentContentId;
    }


    // 保存解锁界面是否在显示
    public void setUnlockViewShowing(boolean isUnlockViewShowing) {
        LogUtil2.debug("UnlockManager", "setIsUnlockViewShowing isUnlockViewShowing = " + isUnlockViewShowing);
        unlockViewShowing = isUnlockViewShowing;
    }


    public void setUnlockSource(String unlockSource) {
        this.unlockSource = unlockSource;
    }


    /**
     * Does nothing while sysReceiver is null or no context is given.
     */
    public void unregisterSysReceiver(Context context) {
        if (context != null && sysReceiver != null) {
            DeviceUtils.unregisterReceiver(context, sysReceiver);
        }
    }
}
