/*
 * Host event hooks with empty default bodies, so an implementer overrides only the events it
 * needs; the service passes the instance from the widget config to the host.
 */
package com.vivo.card.engine.sdk.widget;

import android.appwidget.AppWidgetProviderInfo;

/**
 * 桌面小部件回调
 */
public interface WidgetHostCallback {
    default void startListeningCalled(){}
    default void stopListeningCalled(){}
    default void clearViewsCalled(){}
    default void deleteHostCalled(){}
    default void deleteAppWidgetIdCalled(int appWidgetId){}
    default void onProvidersChangedCalled(){}
    default void onProviderChangedCalled(int appWidgetId, AppWidgetProviderInfo appWidgetProviderInfo){}
    default void onAppWidgetRemovedCalled(int appWidgetId){}
}
