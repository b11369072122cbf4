package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.baselibrary.config.ConfigReader;

import app.host.HostConfigHolder;
import tabconfig.TabConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the short-video pages.
 */
public class SmallVideoManager {
    private static final String PREFS = "vv_small_video";
    private static final String KEY_FOLLOW_POP_STATUS = "follow_pop_status";

    private static final SmallVideoManager INSTANCE = new SmallVideoManager();

    public static SmallVideoManager getInstance() {
        return INSTANCE;
    }

    /** How far the follow-channel guide has gone (0 = never shown); kept across launches. */
    public int getFollowPopViewStatue(Activity activity) {
        SharedPreferences sp = prefs(activity);
        return sp == null ? 0 : sp.getInt(KEY_FOLLOW_POP_STATUS, 0);
    }

    public void changeFollowPopViewStatue(Activity activity, int status) {
        SharedPreferences sp = prefs(activity);
        if (sp != null) {
            sp.edit().putInt(KEY_FOLLOW_POP_STATUS, status).apply();
        }
    }

    /** Name of the hot rank tab of a list type, from the hot rank tab config. */
    public String getHotRankTitle(int listType) {
        return TabConfigManager.getInstance().getTitle(listType);
    }

    /** Quick app platform version code, as the host reports it. */
    public int getQuickAppPVersion() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersion();
    }

    /** Quick app platform version name, as the host reports it. */
    public String getQuickAppPVersionName() {
        return HostConfigHolder.getHostConfig().getQuickAppPVersionName();
    }

    /** The host's ad switch (1 = ads on), sent with every ad request. */
    public int getOStatus() {
        return HostConfigHolder.getHostConfig().getAdStatus();
    }

    /** Same switch as {@link #getOStatus()}, under the name of the media ad requests. */
    public int isOStatusOpen() {
        return getOStatus();
    }

    /** The host's third-party ad switch (0 = off). */
    public int getThirdAdSwitch() {
        return HostConfigHolder.getHostConfig().getThirdAdSwitch();
    }

    /** Seconds an image ad stays on screen, from the short-video ad config. */
    public int getImageAdPlayTime() {
        return KxkAdConfigManager.getInstance().getImageAdPlayTime();
    }

    /** The host names no partner source: 0 counts as unset for the callers. */
    public int getPartnerSource() {
        return 0;
    }

    /** The host passes no DMP tags; null leaves them out of the request. */
    public String getDmpTags() {
        return null;
    }

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
    /** A right-hand page that builds its content only once asked to. */
    public interface RightPageLoader {
        boolean tryLazyLoad();
    }

    private final List<WeakReference<RightPageLoader>> mRightPages = new ArrayList<>();
    private WeakReference<Fragment> mVisibleUploaderPage;

    public synchronized void addRightPage(RightPageLoader page) {
        if (page != null) {
            mRightPages.add(new WeakReference<>(page));
        }
    }

    public synchronized void removeRightPage(RightPageLoader page) {
        Iterator<WeakReference<RightPageLoader>> it = mRightPages.iterator();
        while (it.hasNext()) {
            RightPageLoader p = it.next().get();
            if (p == null || p == page) {
                it.remove();
            }
        }
    }

    /**
     * Asks the right-hand pages to build their content: the given page, or every page still
     * alive when none is given.
     */
    public void onLazyLoadVideoRightPage(Context context, int position, RightPageLoader page) {
        if (context == null) {
            return;
        }
        if (page != null) {
            page.tryLazyLoad();
            return;
        }
        List<RightPageLoader> pages = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<RightPageLoader> ref : mRightPages) {
                RightPageLoader p = ref.get();
                if (p != null) {
                    pages.add(p);
                }
            }
        }
        for (RightPageLoader p : pages) {
            p.tryLazyLoad();
        }
    }

    /** A right page may build its content while its screen is alive. */
    public boolean canLazyLoad(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** Remembers which uploader page is on screen now (null when none is). */
    public void setUploaderFragmentVisible(Fragment page, boolean visible) {
        if (visible) {
            mVisibleUploaderPage = new WeakReference<>(page);
        } else if (mVisibleUploaderPage != null && mVisibleUploaderPage.get() == page) {
            mVisibleUploaderPage = null;
        }
    }

    public Fragment getVisibleUploaderFragment() {
        return mVisibleUploaderPage == null ? null : mVisibleUploaderPage.get();
    }

    private volatile SmallVideoCallback mHandler;

    /** The host's handler; null clears it. */
    public void setHandler(SmallVideoCallback handler) {
        mHandler = handler;
    }

    public com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean getCurrentScenesMuteModel(String page) {
        SmallVideoCallback handler = mHandler;
        return handler == null ? null : handler.getCurrentScenesMuteModel(page);
    }

    public void muteActionChange(String page, int action) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.muteActionChange(page, action);
        }
    }

    /** The host's switch for the sound of image ads; 0 (off) while no host handler is set. */
    public int getImageAdMusicSwitch() {
        SmallVideoCallback handler = mHandler;
        return handler == null ? 0 : handler.getImageAdMusicSwitch();
    }
    private volatile boolean mAutoPlay;

    /** Reads the host's auto-play setting again; off while no host handler is set. */
    public void checkAutoPlayValue() {
        SmallVideoCallback handler = mHandler;
        mAutoPlay = handler != null && handler.isAutoPlayEnabled();
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    private volatile List<?> mChannels = new ArrayList<>();
    private volatile float mBottomTabLayoutAlpha = 1f;

    /** The channel list of the short-video tab once it is loaded. */
    public void setChannels(List<?> channels) {
        mChannels = channels == null ? new ArrayList<>() : channels;
    }

    /** The loaded channel list; empty until a list is loaded. */
    public List<?> getChannels() {
        return mChannels;
    }

    /** Alpha of the host's bottom tab bar while the pages slide (1 = fully shown). */
    public void changeBottomTabLayoutAlpha(float alpha) {
        mBottomTabLayoutAlpha = alpha;
    }

    public float getBottomTabLayoutAlpha() {
        return mBottomTabLayoutAlpha;
    }

    public void notifyAdsInfoReceived(String adsInfoJson) {
        SmallVideoCallback handler = mHandler;
        if (handler != null) {
            handler.notifyAdsInfoReceived(adsInfoJson);
        }
    }
    /**
     * A boolean A/B switch from the gray config group of the page: "1" or "true" is on, any other
     * value off; defaultValue when the group has no value for the key.
     */
    public boolean getBooleanAbTest(String key, boolean defaultValue, FragmentActivity activity, String channelId) {
        Map<String, String> values = ConfigReader.getGrayConfigs().get(ConfigReader.getDataKey(activity));
        String value = values == null || key == null ? null : values.get(key);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** The jump check waits while the host has not handed its callback over yet (VExport init). */
    public boolean isValidPending() {
        return mHandler == null;
    }

    /** "valid" once the host callback is set, else the reason a detail page cannot be opened. */
    public String isValidForJump() {
        return mHandler != null ? "valid" : "error_not_init";
    }

    private volatile List<?> mVideoList = new ArrayList<>();

    /** The videos (OnlineVideo) the detail page opens with; the first one is shown first. */
    public void setVideoList(List<?> videos) {
        mVideoList = videos == null ? new ArrayList<>() : videos;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentVideo() {
        List<?> videos = mVideoList;
        return videos.isEmpty() ? null : (T) videos.get(0);
    }

    // Settings the host passes through VExport.
    private volatile int mAdStatus;
    private volatile String mNetMobileToast;
    private volatile String mVCardToast;
    private volatile int mPersonalRecommend;

    /** The host's ad switch status. */
    public void setAdStatus(int status) {
        mAdStatus = status;
    }

    /** Prompt shown when a video starts playing on mobile data. */
    public void setNetMobileToast(String prompt) {
        mNetMobileToast = prompt;
    }

    /** Prompt shown when a video plays on a free-data (v-card) plan. */
    public void setVCardToast(String prompt) {
        mVCardToast = prompt;
    }

    /** 1 or 0 as VExport.switchPersonalRecommend passes it. */
    public void setPersonalRecommend(int personalRecommend) {
        mPersonalRecommend = personalRecommend;
    }
}
