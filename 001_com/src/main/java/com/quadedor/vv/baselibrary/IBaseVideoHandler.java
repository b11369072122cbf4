package com.quadedor.vv.baselibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.news.base.unlock.UgcSdkUnlockInfo;

import java.util.Map;

/**
 * 视频相关接口能力
 */
@Keep
public interface IBaseVideoHandler {
    /**
     * Value marking a pull-to-unlock request. It is separate from MAGAZINE_UNLOCK_TYPE, which
     * names the key that such a value is stored under.
     */
    String MAGE_ZINE_PULL_UNLOCK = "pull_unlock";
    // 杂志解锁类型
    String MAGAZINE_UNLOCK_TYPE = "magazine_unlock_type";
    // 有解锁广告的场景
    int SCENE_TYPE_UNLOCK = 1001;
    // 无解锁广告的场景
    int SCENE_TYPE_NO_UNLOCK = 1000;

    /**
     * 显示toast
     */
    default void showToast(Context context, String toast) {

    }

    /**
     * 解锁埋点上报接口
     * @param valueType value类型
     * @param dataMap param数据
     */
    default void report(int valueType, Map<String, Object> dataMap) {

    }

    /**
     * 解锁接口
     *
     * @param sceneType  1000：无广告 1001：有广告
     * @param unlockCallBack 解锁回调
     * @param bundle 参数包
     */
    default void unlockEvent(int sceneType, IUnlockResult unlockCallBack, Bundle bundle) {

    }

    /**
     * 解锁接口
     *
     * @param sceneType  1000：无广告 1001：有广告
     * @param unlockCallBack 解锁回调
     * @param bundle 参数包
     * @param orderId 自定义订单id
     */
    default void unlockEvent(int sceneType, IUnlockResult unlockCallBack, Bundle bundle, String orderId) {

    }

    /**
     * 广告辅助信息上报
     */
    default void unlockReport(boolean isCache, String reqid) {

    }

    /**
     * 获取广告解锁信息
     * @return UgcSdkUnlockInfo
     */
    default UgcSdkUnlockInfo getUnlockInfo() {
        // The default has no unlock info, so callers must handle null whenever this method is not
        // overridden.
        return null;
    }

    /**
     * 刷新广告辅助信息
     * @param activity activity
     */
    default void updateAdInfo(Activity activity) {

    }

    /**
     * 设置解锁options json字符串
     * @param options options json字符串
     */
    default void setUnlockOptions(String options) {

    }

    /**
     * Default limit string used when the method is not overridden. It is two comma-separated
     * numbers, and callers that split it expect exactly that shape.
     */
    default String getVideoViewUnlockLimit() {
        return "8,1";
    }

    /**
     * 覆写页面退出动画
     */
    default void overrideCloseActivityAnim(Activity activity) {

    }
}
