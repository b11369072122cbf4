/*
 * Builds the extras for the unlock scene and relays a finished bundle to a registered listener. A
 * shared instance is created lazily with double-checked locking. setCallback stores one listener,
 * replacing any earlier one, and onBundleReady forwards to it. The put methods fill a bundle under
 * fixed keys, create a new one when given null, and return it, so calls can be chained by passing
 * each result to the next.
 */
package app.common.state;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.news.base.UnlockMainSourceConstants;

/**
 * 描    述：解锁场景bundle构建者
 */
public class UnlockSceneBundleBuilder implements BundleCallback {
    private static volatile UnlockSceneBundleBuilder instance;
    /**
     * Set through setCallback; while it is unset onBundleReady does nothing.
     */
    private BundleCallback callback;

    public static UnlockSceneBundleBuilder getInstance() {
        if (instance == null) {
            synchronized (UnlockSceneBundleBuilder.class) {
                if (instance == null) {
                    instance = new UnlockSceneBundleBuilder();
                }
            }
        }
        return instance;
    }

    public void setCallback(BundleCallback callback) {
        this.callback = callback;
    }

    /**
     * 转发给已设置的回调
     *
     * @param bundle bundle 或 null
     */
    @Override
    public void onBundleReady(Bundle bundle) {
        // The bundle is passed on as received, including null.
        if (null != callback) {
            callback.onBundleReady(bundle);
        }
    }


    /**
     * @param bundle 需要修改的包
     * @return bundle 修改后的包
     * @Description 封装必要参数字段
     */
    public Bundle putUnlockParams(Bundle bundle, @UnlockMainSourceConstants.UnlockMainSource int mainSource, String hostEntrance, boolean isAd) {
        // Callers must use the returned bundle, since a null argument yields a new object.
        if (null == bundle) {
            bundle = new Bundle();
        }
        // Existing values under these keys are overwritten; e.g. calling twice with different
        // mainSource values keeps only the second.
        bundle.putInt("key_unlock_scene_main_source", mainSource);
        bundle.putString("key_unlock_scene_bundle_host_entrance", hostEntrance);
        bundle.putBoolean("key_unlock_scene_bundle_is_ad", isAd);
        return bundle;
    }

    /**
     * 写入context的类名，context为空时不写入
     *
     * @return bundle 处理后的bundle
     */
    public Bundle putClassName(Bundle bundle, Context context) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        if (null == context) {
            return bundle;
        }
        // Stores the runtime class name, e.g. the fully qualified name of an activity subclass,
        // not the declared type.
        bundle.putString("key_unlock_scene_class_name", context.getClass().getName());
        return bundle;
    }
}
