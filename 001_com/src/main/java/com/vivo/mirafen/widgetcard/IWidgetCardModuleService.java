/*
 * Declares what the widget card module offers its callers: opening the widget selection screen and
 * the widget store, counting, validating and checking widgets, adding a static card, deleting and
 * restoring widgets, and recommendation requests. It extends Initializable and re-declares init,
 * so each implementation supplies one init method that serves both interfaces.
 */
package com.vivo.mirafen.widgetcard;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.vivo.mirafen.news.model.config.CardInfo;

import java.util.List;

import app.lifecycle.Initializable;

import app.download2.CardAddCallback;

public interface IWidgetCardModuleService extends Initializable {
    /*
    * 小部件卡片应用实现层服务接口，供服务界面进行调用
    * */

    /**
     * 启动小部件小部件卡片的选择界面
     */
    void startQSSettingActivity();

    /**
     * 获取小部件卡片和静态卡片的数量
     * @return 卡片数量
     */
    @WorkerThread
    int getWidgetAndStaticCardCount();

    /**
     * 判断该小部件是否可以被添加
     * @param componentName 目标卡片ComponentName
     * @return true 目标卡片可以被添加 false 目标卡片不可以被添加
     */
    boolean isWidgetValidForMirafen(ComponentName componentName);

    void deleteAllWidget();

    /**
     * Returns a boxed Boolean, so a caller that unboxes the result into a boolean gets a
     * NullPointerException if an implementation returns null.
     */
    Boolean isWidgetEnable(Context context, ComponentName component);

    /**
     *
     * @param componentName 目标卡片ComponentName
     * @param packageName 跳转小部件市场包名
     * @param processId 定位操作的processId
     * @param switchType 跳转对应模式的小部件tab页
     * @return 存在该小部件得到true， 不存在得到false
     */
    Boolean startWidgetStore(Context context,
                             int switchType,
                             String componentName,
                             String packageName,
                             int processId);

    /**
     * Has no return value; the outcome of adding the card reaches the caller through the
     * CardAddCallback.
     */
    void addStaticCard(CardInfo cardInfo, Bundle options, int switchType, CardAddCallback callback);

    void requestRecommendInfo();

    boolean shouldShowRecommendServiceSetting();

    void restoreWidget(List<String> widgetNames);

    @Override
    void init();
}
