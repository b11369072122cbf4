package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import logging.Logger;

/**
 * Opens the details page of an app in the app store.
 */
public class AppStoreLauncher {
    private static final String TAG = "AppStoreLauncher";

    /**
     * storePackage picks the store app (any store when empty); thirdParam and thirdStParam are
     * handed to the store in its "param" extras when given.
     */
    public static void launchAppStore(Context context, String storePackage, String packageName,
            String thirdParam, String thirdStParam) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build());
        if (!TextUtils.isEmpty(storePackage)) {
            intent.setPackage(storePackage);
        }
        HashMap<String, String> extras = new HashMap<>();
        if (!TextUtils.isEmpty(thirdParam)) {
            extras.put("third_param", thirdParam);
        }
        if (!TextUtils.isEmpty(thirdStParam)) {
            extras.put("third_st_param", thirdStParam);
        }
        if (!extras.isEmpty()) {
            intent.putExtra("param", extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warnMessage(TAG, "no app store for " + packageName);
        }
    }
}
