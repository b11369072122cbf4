/*
 * Base proxy activity that sends each lifecycle, input and state callback to pluginDelegate when
 * one is set, and to AppCompatActivity otherwise. It asks the delegate first for the class loader,
 * resources, theme and AppCompat delegate. The superOnX methods let the delegate reach the
 * framework implementations directly, skipping the forwarding overrides, so those calls don't come
 * back to the delegate. Delegate state is nested under the plugin_state key: onSaveInstanceState
 * writes it there, and onCreate and onRestoreInstanceState unwrap it. The routing choice is made
 * on every call, so a subclass must set pluginDelegate before onCreate for creation to reach it.
 */
package com.vivo.lightloader.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.log3.LogUtil2;
import proxy.activity.ProxyAppCompatActivity;

/**
 * 代理activity，用来管理AppCompatActivity和pluginDelegate
 */

public class LightProxyActivity extends AppCompatActivity {

    /**
     * Null until a subclass installs it. Each override below checks it per call, so changing it
     * switches routing at once.
     */
    protected PluginDelegate pluginDelegate;

    @Override
    @NonNull
    public ClassLoader getClassLoader() {
        // Both a null delegate and a null delegate loader fall back to the framework loader.
        ClassLoader classLoader = pluginDelegate == null ? null : pluginDelegate.getClassLoader();
        return classLoader == null ? super.getClassLoader() : classLoader;
    }

    /**
     * Direct pass-throughs to AppCompatActivity for the delegate to call. They skip the forwarding
     * overrides below.
     */
    public void superOnWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void superOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public void superOnConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void superOnDestroy() {
        super.onDestroy();
    }

    public void superOnEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    public boolean superOnKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public boolean superOnKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void superOnLowMemory() {
        super.onLowMemory();
    }

    public void superOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void superOnPause() {
        super.onPause();
    }

    public void superOnPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void superOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void superOnRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void superOnRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a delegate set, the framework implementation runs only if the delegate calls the
        // matching superOnX method. The same holds for every forwarding override in this class.
        if (pluginDelegate != null) {
            pluginDelegate.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (pluginDelegate != null) {
            pluginDelegate.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (pluginDelegate != null) {
            pluginDelegate.onConfigurationChanged(newConfig);
        } else {
            super.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil2.debug("LightProxyActivity", "onCreate----- " + savedInstanceState);
        if (pluginDelegate != null) {
            // State nested under plugin_state is unwrapped before the delegate sees it. Without
            // that key, the whole bundle is passed on; on a first launch savedInstanceState is
            // null, so the delegate gets null.
            Bundle pluginState = savedInstanceState == null ? null : savedInstanceState.getBundle("plugin_state");
            if (pluginState != null) {
                // The loader is set before the delegate reads the bundle, so plugin Parcelable
                // classes resolve.
                pluginState.setClassLoader(getClassLoader());
                savedInstanceState = pluginState;
            }
            pluginDelegate.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil2.debug("LightProxyActivity", "onDestroy----- ");
        if (pluginDelegate != null) {
            pluginDelegate.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        if (pluginDelegate != null) {
            pluginDelegate.onEnterAnimationComplete();
        } else {
            super.onEnterAnimationComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pluginDelegate != null) {
            // The delegate's return value alone tells the framework whether the key was consumed.
            return pluginDelegate.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (pluginDelegate != null) {
            return pluginDelegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        if (pluginDelegate != null) {
            pluginDelegate.onLowMemory();
        } else {
            super.onLowMemory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil2.debug("LightProxyActivity", "onNewIntent----- ");
        if (pluginDelegate != null) {
            pluginDelegate.onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        LogUtil2.debug("LightProxyActivity", "onPause----- ");
        if (pluginDelegate != null) {
            pluginDelegate.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (pluginDelegate != null) {
            pluginDelegate.onPostCreate(savedInstanceState);
        } else {
            super.onPostCreate(savedInstanceState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (pluginDelegate != null) {
            pluginDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil2.debug("LightProxyActivity", "onRestoreInstanceState----- ");
        if (pluginDelegate != null) {
            Bundle pluginState = savedInstanceState == null ? null : savedInstanceState.getBundle("plugin_state");
            // Falls back to the whole bundle when there is no plugin_state entry, for example
            // state saved while no delegate was set.
            Bundle delegateState = pluginState == null ? savedInstanceState : pluginState;
            pluginDelegate.onRestoreInstanceState(delegateState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        if (pluginDelegate != null) {
            Bundle pluginState = savedInstanceState == null ? null : savedInstanceState.getBundle("plugin_state");
            Bundle delegateState = pluginState == null ? savedInstanceState : pluginState;
            // Only the regular bundle is unwrapped. The persistent state passes through untouched.
            pluginDelegate.onRestoreInstanceState(delegateState, persistentState);
        } else {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    protected void onResume() {
        LogUtil2.debug("LightProxyActivity", "onResume----- ");
        if (pluginDelegate != null) {
            pluginDelegate.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil2.debug("LightProxyActivity", "onSaveInstanceState----- ");
        if (pluginDelegate != null) {
            // The delegate writes into a fresh bundle that uses the plugin-aware loader, and that
            // bundle is nested under plugin_state. From this method, outState receives only that
            // one entry.
            Bundle bundle = new Bundle(getClassLoader());
            pluginDelegate.onSaveInstanceState(bundle);
            outState.putBundle("plugin_state", bundle);
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        if (pluginDelegate != null) {
            Bundle bundle = new Bundle(getClassLoader());
            // Persistable state goes to the delegate directly, not nested. Only the regular bundle
            // is wrapped.
            pluginDelegate.onSaveInstanceState(bundle, persistentState);
            outState.putBundle("plugin_state", bundle);
        } else {
            super.onSaveInstanceState(outState, persistentState);
        }
    }

    @Override
    protected void onStart() {
        if (pluginDelegate != null) {
            pluginDelegate.onStart();
        } else {
            super.onStart();
        }
    }

    /**
     * Pass-throughs matching the forwarding overrides for resume, state saving, start, stop,
     * touch, memory trim and the user-leave hint.
     */
    public void superOnResume() {
        super.onResume();
    }

    public void superOnSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void superOnSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    public void superOnStart() {
        super.onStart();
    }

    public void superOnStop() {
        super.onStop();
    }

    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void superOnTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void superOnUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        LogUtil2.debug("LightProxyActivity", "onStop----- ");
        if (pluginDelegate != null) {
            pluginDelegate.onStop();
        } else {
            super.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pluginDelegate != null) {
            // As with keys, the delegate's result alone decides whether the touch counts as
            // handled.
            return pluginDelegate.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        if (pluginDelegate != null) {
            pluginDelegate.onTrimMemory(level);
        } else {
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onUserLeaveHint() {
        if (pluginDelegate != null) {
            pluginDelegate.onUserLeaveHint();
        } else {
            super.onUserLeaveHint();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (pluginDelegate != null) {
            pluginDelegate.onWindowFocusChanged(hasFocus);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    @NonNull
    public Resources getResources() {
        // Like the class loader, resources fall back to the framework when the delegate or its
        // result is null.
        Resources resources = pluginDelegate == null ? null : pluginDelegate.getResources();
        return resources == null ? super.getResources() : resources;
    }

    @Override
    @NonNull
    public Resources.Theme getTheme() {
        // StandardContainerActivity reaches this only after onCreate has started. Before that it
        // serves its own theme.
        Resources.Theme theme = pluginDelegate == null ? null : pluginDelegate.getTheme();
        return theme == null ? super.getTheme() : theme;
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // Only a delegate that is a ProxyAppCompatActivity can supply its own AppCompatDelegate.
        // Any other delegate, or a null result, gets the activity's own.
        AppCompatDelegate appCompatDelegate = pluginDelegate instanceof ProxyAppCompatActivity && pluginDelegate != null ?
                ((ProxyAppCompatActivity) pluginDelegate).getDelegate() : null;
        return appCompatDelegate == null ? super.getDelegate() : appCompatDelegate;
    }
}
