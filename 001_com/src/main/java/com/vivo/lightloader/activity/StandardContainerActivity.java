/*
 * Container for the standard launch mode that holds back theme handling until onCreate starts.
 * Before then it serves its own theme and ignores setTheme.
 */
package com.vivo.lightloader.activity;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.lightloader.activity.base.ContainerProxyActivity;

/**
 * 插件standard启动模式
 */

public class StandardContainerActivity extends ContainerProxyActivity {

    private Resources.Theme customTheme;

    private boolean created;

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Before onCreate, this builds one theme from getResources, which in the proxy base prefers
     * the plugin's resources, and reuses it for later calls. The framework theme is never touched
     * on this path.
     */
    @Override
    public Resources.Theme getTheme() {
        if (!created) {
            if (customTheme == null) {
                customTheme = getResources().newTheme();
            }
            return customTheme;
        } else {
            return super.getTheme();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // This is set before super.onCreate so that theme calls made during the parent's creation
        // reach the real theme.
        created = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTheme(int resId) {
        // setTheme calls made before onCreate are dropped, not deferred.
        if (created) {
            super.setTheme(resId);
        }
    }
}
