package com.vivo.hiboard.topics.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/** Names the app that opened a topic/news page, for the url-check reports. */
public class TopicsRefresher {
    private static final TopicsRefresher INSTANCE = new TopicsRefresher();

    public static TopicsRefresher getInstance() {
        return INSTANCE;
    }

    /** Package that started the activity for a result, else the page's own package. */
    public String getPackageName(Context context) {
        if (context instanceof Activity) {
            String caller = ((Activity) context).getCallingPackage();
            if (caller != null) {
                return caller;
            }
        }
        return context == null ? "" : context.getPackageName();
    }

    /** Package named by the activity's referrer (android-app://package), else empty. */
    public String getPackageNameNew(Context context) {
        if (context instanceof Activity) {
            Uri referrer = ((Activity) context).getReferrer();
            if (referrer != null && referrer.getHost() != null) {
                return referrer.getHost();
            }
        }
        return "";
    }
}
