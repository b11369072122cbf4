/*
 * Process-wide singleton that holds feed state for the find channel: the first and last visible
 * adapter positions, re-read on each scroll callback, a full-screen entry time and the last scroll
 * state. Scroll-state changes drive exposure reporting through MainViewNewsManager, and the other
 * queries delegate to MainNewsChannelManager, MainNewsUiController and NewsGlobalConfig instead of
 * holding their own data.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager;
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;

import app.log.AppLog;

import java.util.List;

public class MainViewFindManager {

    private static String TAG = "MainViewFindManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * lock is taken only while the instance is still null.
     */
    private volatile static MainViewFindManager sInstance;
    public MainViewNewsExposeStrategy mExposeStrategy;

    public static MainViewFindManager getInstance() {
        if (sInstance == null) {
            synchronized (MainViewFindManager.class) {
                if (sInstance == null) {
                    sInstance = new MainViewFindManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both positions stay -1 until the first onNewsListScrolled call fills the visible range.
     */
    private int mFirstVisiblePositionInNewsAdapter = -1;
    private int mLastVisiblePositionInNewsAdapter = -1;
    /**
     * -1 means no entry time has been set yet.
     */
    private long mEnterFullScreenTime = -1;

    private int mScrollStateFlag = -1; //资讯滑动条 滑动状态

    private MainViewFindManager() {
        mExposeStrategy = new MainViewNewsExposeStrategy();
    }

    public long getEnterFullScreenTime() {
        return mEnterFullScreenTime;
    }

    public void setEnterFullScreenTime(long enterFullScreenTime) {
        this.mEnterFullScreenTime = enterFullScreenTime;
    }

    public int getFirstVisiblePositionInAdapter() {
        return mFirstVisiblePositionInNewsAdapter;
    }

    public int getLastVisiblePositionInAdapter() {
        return mLastVisiblePositionInNewsAdapter;
    }

    public String getSource() {
        return NewsGlobalConfig.Companion.getInstance().getUserRecSource();
    }

    public boolean isFullScreenState() {
        return MainNewsUiController.INSTANCE.isShowNewsTitle();
    }

    /**
     * Bounds-checked lookup of an item's source in the current pager list; an empty list or an
     * out-of-range index gives the empty string.
     */
    public String getSourceIdByPosition(int index) {
        MainNewsChannelManager manager = MainNewsChannelManager.INSTANCE;
        List<NewsInfo> listData = manager.getPagerItem().getListData();
        if (listData.isEmpty()) {
            return "";
        }
        if (index >= 0 && index < listData.size()) {
            return listData.get(index).getSource();
        }
        return "";
    }

    public int getNewsFirstItemPosition() {
        return 0;
    }

    // 0: idle, 1: dragging
    public void onNewsFeedScrollStateChanged(int newState) {
        // Reports exposure only on the idle transition that follows a drag. Values other than 0
        // and 1 leave the flag unchanged, so drag, then 2, then idle still reports once, while
        // idle after idle does not.
        if (newState == 0) {
            if (mScrollStateFlag == 1) {
                MainViewNewsManager.getInstance().reportNewsItemExposed(0);
            }
            mScrollStateFlag = newState;
        } else if (newState == 1) {
            mScrollStateFlag = newState;
        }
    }

    /**
     * dy is not used; both positions are re-read from the channel manager on every call.
     */
    public void onNewsListScrolled(int dy) {
        MainNewsChannelManager manager = MainNewsChannelManager.INSTANCE;
        mFirstVisiblePositionInNewsAdapter = manager.findFirstVisibleItemPosition();
        mLastVisiblePositionInNewsAdapter = manager.findLastVisibleItemPosition();
    }

    /**
     * Refreshes the find pager only when the channel is supported, the pager exists and its layout
     * is initialized; otherwise it only logs.
     */
    public void switchModeRefreshIfSupport() {
        AppLog.debugLegacy(TAG, "switchModeRefreshIfSupport");
        MainNewsChannelManager manager = MainNewsChannelManager.INSTANCE;
        if (manager.isSupportFindPagerChannel()) {
            FindPagerItem findPagerItem = manager.getFindPager();
            AppLog.debugLegacy(TAG, "switchModeRefreshIfSupport findPagerItem:" + findPagerItem);
            if (findPagerItem != null) {
                boolean isInitLayout = findPagerItem.isInitLayout();
                AppLog.debugLegacy(TAG, "findPagerItem isInitLayout: " + isInitLayout);
                if (isInitLayout) {
                    AppLog.debugLegacy(TAG, "findPagerItem switchModeRefresh");
                    findPagerItem.switchModeRefresh();
                }
            }
        }
    }
}
