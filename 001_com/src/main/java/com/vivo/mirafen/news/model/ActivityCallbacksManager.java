/*
 * Singleton that owns one Application.ActivityLifecycleCallbacks object and a list of open
 * NewsDetailActivity instances. Once registerActivityLifecycleCallbacks has run, every created
 * activity also gets the loader and player set up through NewsProcessInitializer. News detail
 * activities are added to the list, and when a fourth arrives the entry at index 1 is removed and
 * named in a DestroyActivityMessage. News detail and video feed creations also post true on a
 * LiveDataBus channel. Destroyed news detail activities leave the list, and each resumed activity
 * is passed to SubscribeManager.
 */
package com.vivo.mirafen.news.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.hiboard.news.NewsProcessInitializer;
import com.vivo.mirafen.news.landingpage.BaseNewsDetailActivity;
import com.vivo.mirafen.news.landingpage.author.SubscribeManager;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.message.DestroyActivityMessage;
import com.vivo.mirafen.news.videofeed.VideoFeedActivity;
import com.vivo.livedatabus.LiveDataBus;

import app.log.AppLog;

import eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallbacksManager {
    public static final String TAG = "ActivityCallbacksManager";
    /**
     * Index 0 is never evicted, so the oldest tracked page survives while the second oldest is
     * dropped.
     */
    public static final int REMOVE_ACTIVITY_INDEX = 1;
    /**
     * Holds activities in creation order; entries leave only by cap eviction or in
     * onActivityDestroyed.
     */
    private List<BaseNewsDetailActivity> mNewsDetailActivityStore = new ArrayList<>();
    private MiraFenActivityLifecycleCallbacks mMiraFenActivityLifecycleCallbacks = new MiraFenActivityLifecycleCallbacks();

    private static ActivityCallbacksManager mInstance;

    private ActivityCallbacksManager() {
    }

    public static ActivityCallbacksManager getInstance() {
        if (mInstance == null) {
            synchronized (ActivityCallbacksManager.class) {
                if (mInstance == null) {
                    mInstance = new ActivityCallbacksManager();
                }
            }
        }
        return mInstance;
    }

    public int getNewsDetailActivityCount() {
        if (mNewsDetailActivityStore != null) {
            return mNewsDetailActivityStore.size();
        }
        return 0;
    }

    public void newsDetailActivityLifecycle() {
        if (mNewsDetailActivityStore != null && mNewsDetailActivityStore.size() > 0) {
            for (BaseNewsDetailActivity temp : mNewsDetailActivityStore) {

            }
        }
    }

    /**
     * Nothing is tracked for activities created before this call.
     */
    public void registerActivityLifecycleCallbacks(Application application) {
        AppLog.debugLegacy(TAG, "registerActivityLifecycleCallbacks");
        application.registerActivityLifecycleCallbacks(mMiraFenActivityLifecycleCallbacks);
    }

    /**
     * Unregisters before dropping the field, because the platform removes the same object it was
     * given.
     */
    public void unRegisterActivityLifecycleCallbacks(Application application) {
        application.unregisterActivityLifecycleCallbacks(mMiraFenActivityLifecycleCallbacks);
        mMiraFenActivityLifecycleCallbacks = null;
    }

    /**
     * Example: with A, B and C tracked, creating D makes four entries, so B at index 1 is removed
     * and A, C and D remain.
     */
    private final static int MAX_ACTIVITY_DETAIL_NUM = 3;

    private class MiraFenActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            if (activity instanceof NewsDetailActivity) {
                mNewsDetailActivityStore.add((NewsDetailActivity) activity);
                AppLog.debugLegacy(TAG, "activity add = " + activity.toString());
                //超过3个newsdetailactivity时,销毁index为1的newsdetailactivity
                if (mNewsDetailActivityStore.size() > MAX_ACTIVITY_DETAIL_NUM) {
                    BaseNewsDetailActivity activity_ = mNewsDetailActivityStore.remove(REMOVE_ACTIVITY_INDEX);
                    // The removed activity is not finished here; only its toString is posted in
                    // the message.
                    EventBus.getDefault().post(new DestroyActivityMessage(activity_.toString()));
                }
                AppLog.error(TAG, "activity create = " + activity.toString());
                // Posts the string "true", not a boolean.
                LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).needKillNewsProcess().post(String.valueOf(true));
            } else if (activity instanceof VideoFeedActivity) {
                AppLog.error(TAG, "activity create = " + activity.toString());
                LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).needKillNewsProcess().post(String.valueOf(true));
            }
            // Runs for every created activity, not only news ones, with a fixed reason string.
            NewsProcessInitializer initializer = NewsProcessInitializer.INSTANCE;
            initializer.initV5Loader(activity, "activity callbacks");
            initializer.initPlayerSdk(activity, "activity callbacks");
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resumed activity is passed on, whatever its type.
            SubscribeManager.Companion.getSInstance().autoFollowWhenBackFormLogin(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof NewsDetailActivity) {
                // If the cap has already evicted this activity, remove finds nothing and the list
                // stays unchanged.
                mNewsDetailActivityStore.remove(activity);
                if (activity.isDestroyed()) {
                }
            }
        }
    }
}
