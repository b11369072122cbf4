/*
 * Implements the widget card module service by delegating each call to widget utilities, card and
 * widget managers, and recommend managers, and it keeps no state of its own. Its calls are
 * independent, and init does nothing, so callers need no setup step or call order.
 */
package com.vivo.mirafen.card;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.data.TransferWidgetInfo;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;
import com.vivo.mirafen.widgetcard.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

import app.download2.CardAddCallback;

import app.log.AppLog;

/**
 * Module service entry point that forwards widget card operations to WidgetUtil,
 * MiraFenCardManager and the recommend managers.
 */
public class WidgetCardService implements IWidgetCardModuleService {
    private static final String TAG = "WidgetCardService";

    @Override
    public void startQSSettingActivity() {
        try {
            Intent intent = new Intent();
            intent.setClass(AppContextProvider.getContext(), QSSettingActivity.class);
            // Required because the activity is started from the application context rather than
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isFromSetting", true);
            AppContextProvider.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // Only a missing activity is caught; the failure is logged and the call returns
            // normally.
            AppLog.errorWithThrowable(TAG, "start activity error", e);
        }
    }

    @Override
    public void init() {
    }

    @Override
    public Boolean isWidgetEnable(Context context, ComponentName componentName) {
        // True only when the widget is both enabled and installed; the install check is skipped
        // when it is not enabled.
        return WidgetUtil.isWidgetEnabled(context,componentName) && WidgetUtil.isWidgetInstalled(componentName);
    }

    @Override
    public int getWidgetAndStaticCardCount() {
        return WidgetUtil.getTotalWidgetCount();
    }

    @Override
    public void requestRecommendInfo(){
        // Fires a recommendation request with a true flag and no callback, so no result comes back
        // through this method.
        CydaViaRecommendManger.INSTANCE.requestRecommend(true, null);
    }


    @Override
    public Boolean startWidgetStore(Context context, int cardId,String pkg,String widgetName,int sourceType) {
        // Forwards the caller's arguments and fills the two trailing ones with -1.
        return WidgetUtil.startWidgetStore(context,cardId,pkg,widgetName,sourceType,-1,-1);
    }

    @Override
    public boolean isWidgetValidForMirafen(ComponentName componentName) {
        WidgetCardInfo widgetCardInfo = new WidgetCardInfo();
        Application application = WidgetCardApplication.getInstance();
        // Builds a throwaway info holding only the component name and span and lets isWidgetValid
        // judge it. The returned span array must have at least two entries.
        int[] size = WidgetUtil.getWidgetSpan(application, componentName);
        widgetCardInfo.setComponentNameStr(componentName.flattenToString());
        widgetCardInfo.setSpanX(size[0]);//列
        widgetCardInfo.setSpanY(size[1]); //行
        return WidgetUtil.isWidgetValid(application,widgetCardInfo);
    }

    @WorkerThread
    @Override
    public void deleteAllWidget() {
        // Marked for worker threads, so callers should not invoke it on the main thread.
        MirafenWidgetManager.INSTANCE.deleteAllWidgets();
    }

    @Override
    public void addStaticCard(CardInfo cardInfo, Bundle bundle, int cardType, CardAddCallback cardAddCallback) {
        MiraFenCardManager.INSTANCE.addCard(cardInfo, bundle, cardType, cardAddCallback);
    }

    @Override
    public void restoreWidget(List<String> packageName) {
        // An empty list returns without touching the card manager; a null list would throw here.
        if(packageName.isEmpty()){
            return;
        }
        List<TransferWidgetInfo> transferWidgetInfos = new ArrayList<>();
        for(String pkgName : packageName){
            // Each package becomes its own entry with -1 in both numeric fields, so two packages
            // produce two entries.
            TransferWidgetInfo widget = new TransferWidgetInfo(-1, pkgName, -1);
            transferWidgetInfos.add(widget);
        }
        MiraFenCardManager.INSTANCE.transferWidgetCards(2, transferWidgetInfos,false);
    }

    @Override
    public boolean shouldShowRecommendServiceSetting() {
        // Requires both support and the switch; the switch is not read when recommendation is
        // unsupported.
        return RecommendServiceManager.isSupportRecommend() && RecommendServiceManager.INSTANCE.isSwitchOn();
    }
}
