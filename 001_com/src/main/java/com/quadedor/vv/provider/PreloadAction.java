/*
 * Routes a deep-link URL from the call extras to a UriRouteAction matched by scheme, host and
 * path. If no handler is registered yet and the provider started at most 1000 ms ago, the URL is
 * queued for later.
 */
package com.quadedor.vv.provider;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.UriRouteAction;

public class PreloadAction extends ActionDispatcher.Action {

    public PreloadAction() {
        super("method_preload");
    }

    @Nullable
    @Override
    public Bundle doAction(@NonNull String method, @Nullable String value, @Nullable Bundle extras) {
        if (extras != null) {
            try {
                String url = extras.getString("dp_url");
                // Without extras or a non-empty dp_url nothing happens, and null is returned.
                if (!TextUtils.isEmpty(url)) {
                    String pkgName = extras.getString("from_pkg_name");
                    Uri data = Uri.parse(url);
                    UriRouteAction action = UriActionRegistry.getInstance()
                            .getAction(data);
                    if (action != null) {
                        return action.doAction(data, pkgName);
                    } else if (WarmupProvider.isStartedWithin(1000)) {
                        UriActionRegistry.getInstance()
                                .postPending(data, pkgName);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
