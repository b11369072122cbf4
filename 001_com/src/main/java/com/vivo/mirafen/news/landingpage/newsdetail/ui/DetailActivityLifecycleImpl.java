package com.vivo.mirafen.news.landingpage.newsdetail.ui;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * A part of a news detail page (title bar, bottom bar, error and loading layers) that the page
 * activity drives through its lifecycle: BaseNewsDetailActivity hands each call on to every part.
 */
public interface DetailActivityLifecycleImpl {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onNotifyConfigurationChanged(Configuration newConfig);
}
