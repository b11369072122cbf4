/*
 * Lists what a container activity needs from a plugin page: setup through attach and init, the
 * class loader, resources and theme to use, the launch calls routed through the page, and the
 * framework callbacks the container forwards. BaseProxyActivity implements it by handing each
 * forwarded callback back to the container.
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

import com.vivo.lightloader.loader.PluginInfo;

/**
 * 插件页面的代理接口：容器activity把生命周期和启动调用转给它，由插件页面实现
 */
public interface PluginDelegate {

    /**
     * Gives the page the container it runs in; BaseProxyActivity cannot forward anything until
     * this has been called.
     */
    void attach(ContainerProxyActivity containerActivity);

    /**
     * Supplies the plugin's info, a context and the class loader the page should expose.
     */
    void init(PluginInfo pluginInfo, Context context, ClassLoader classLoader);

    ClassLoader getClassLoader();

    Resources getResources();

    /**
     * May return null; BaseProxyActivity does, and the container then keeps its own theme.
     */
    Resources.Theme getTheme();

    void recreate();

    void startActivity(Intent intent, Bundle options);

    /** True when the page started the intent itself; false lets the container start it. */
    boolean handleStartActivityForResult(Intent intent, int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onEnterAnimationComplete();

    /**
     * Both key methods return whether the event was handled.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onLowMemory();

    void onNewIntent(Intent intent);

    void onPause();

    void onPostCreate(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onSaveInstanceState(Bundle outState, PersistableBundle persistentState);

    void onStart();

    void onStop();

    boolean onTouchEvent(MotionEvent event);

    void onTrimMemory(int level);

    void onUserLeaveHint();

    void onWindowFocusChanged(boolean hasFocus);
}
