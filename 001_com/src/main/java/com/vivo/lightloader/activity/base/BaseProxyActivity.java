/*
 * Gives plugin pages a default PluginDelegate that hands almost every call straight back to the
 * container activity it was attached to. attach stores the container, and init stores the plugin's
 * class loader and resources. After that, each lifecycle, key, touch, permission and result
 * callback runs the matching superOnX on the container, so the framework's own handling holds
 * unless a page overrides it. Before attach has run, any of these forwarding methods throws a
 * NullPointerException on the empty container field. Launches are flagged before they reach the
 * container.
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
 * 插件页面基类：插件页面继承它，由容器activity驱动。每个生命周期回调默认交回容器的superOnX，
 * 页面重写时需调用super
 */
public abstract class BaseProxyActivity implements PluginDelegate {

    /**
     * Set only by attach. Every forwarding method below dereferences it, so none of them may run
     * before attach.
     */
    private ContainerProxyActivity containerActivity;

    /**
     * Null until init runs; getClassLoader returns it unchanged.
     */
    private ClassLoader classLoader;

    /**
     * Read once in init and null before that. When the context passed in is a PluginContext with
     * an application set, its getApplicationContext returns that plugin application, so these are
     * the plugin's resources.
     */
    private Resources resources;

    /**
     * Each concrete page must supply its own name; this base class gives no default.
     */
    public abstract String getName();

    @Override
    public void attach(ContainerProxyActivity containerActivity) {
        this.containerActivity = containerActivity;
    }

    /**
     * The page's resources are those of its plugin application (the container's application
     * context); asking the container itself would come back here.
     */
    @Override
    public void init(PluginInfo pluginInfo, Context context, ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.resources = context.getApplicationContext().getResources();
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    /** Null: the container keeps its own theme. */
    @Override
    public Resources.Theme getTheme() {
        return null;
    }

    @Override
    public void recreate() {
        containerActivity.recreate();
    }

    /** Flagged so that the container hands the intent to the framework instead of back here. */
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Writes into the caller's own Intent object, so the extra is still on it after the call
        // returns. The flag has to be added before the container sees the intent.
        intent.putExtra("P_A_S_flag", true);
        containerActivity.startActivity(intent, options);
    }

    @Override
    public boolean handleStartActivityForResult(Intent intent, int requestCode) {
        // Returns false unconditionally, so by default the container performs every for-result
        // launch itself.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        containerActivity.superOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        containerActivity.superOnBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        containerActivity.superOnConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bundle passes through untouched and is null on a first launch, as for any activity.
        containerActivity.superOnCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        containerActivity.superOnDestroy();
    }

    @Override
    public void onEnterAnimationComplete() {
        containerActivity.superOnEnterAnimationComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is whatever the container's superclass handling reports. A page override that
        // returns its own value without calling super replaces that default answer.
        return containerActivity.superOnKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return containerActivity.superOnKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        containerActivity.superOnLowMemory();
    }

    @Override
    public void onNewIntent(Intent intent) {
        containerActivity.superOnNewIntent(intent);
    }

    @Override
    public void onPause() {
        containerActivity.superOnPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        containerActivity.superOnPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        containerActivity.superOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        containerActivity.superOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The two-bundle overload has its own container method and is not folded into the
        // one-bundle form; a page overriding only one form leaves the other on the default path.
        containerActivity.superOnRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        containerActivity.superOnResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        containerActivity.superOnSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {
        // As with restore, the persistable form is forwarded separately from the one-bundle save.
        containerActivity.superOnSaveInstanceState(outState, persistentState);
    }

    @Override
    public void onStart() {
        containerActivity.superOnStart();
    }

    @Override
    public void onStop() {
        containerActivity.superOnStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the container's default answer on whether the touch event was consumed.
        return containerActivity.superOnTouchEvent(event);
    }

    @Override
    public void onTrimMemory(int level) {
        // The level is handed on unchanged, in the framework's trim-memory level values.
        containerActivity.superOnTrimMemory(level);
    }

    @Override
    public void onUserLeaveHint() {
        containerActivity.superOnUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        containerActivity.superOnWindowFocusChanged(hasFocus);
    }
}
