/*
 * Listens for package added and removed broadcasts for one fixed package name. It forwards them to
 * the delegate only when the delegate is a SecondaryVideoDetailDelegate.
 */
package com.quadedor.vv.small;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.SecondaryVideoDetailDelegate;

import utils.StringUtils;

public class UninstallReceiver extends BroadcastReceiver {

    /**
     * Null until setDelegate is called; while null, matching broadcasts are ignored.
     */
    private VideoDetailBaseDelegate delegate;

    public void setDelegate(VideoDetailBaseDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (StringUtils.isEmpty(intent.getDataString())) {
            return;
        }

        // The data string has the form "package:" followed by the name, so the prefix is stripped
        // before comparing.
        if (!TextUtils.equals(
                intent.getDataString().replace("package:", ""), "com.kaixinkan.ugc.video")) {
            return;
        }
        if (delegate instanceof SecondaryVideoDetailDelegate) {
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                ((SecondaryVideoDetailDelegate) delegate).onPackageAdded();
            }
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                ((SecondaryVideoDetailDelegate) delegate).onPackageRemoved();
            }
        }
    }
}
