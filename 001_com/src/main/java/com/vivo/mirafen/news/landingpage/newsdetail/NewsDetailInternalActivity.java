/*
 * Decides whether the page was opened from inside the app by delegating to the SafeDomainManager
 * singleton's check on the given activity.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.app.Activity;

import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;

public class NewsDetailInternalActivity extends NewsDetailActivity {

    @Override
    public boolean isFromInsideApp(Activity activity) {
        return SafeDomainManager.getInstance().isFromMiraFen(activity);
    }
}
