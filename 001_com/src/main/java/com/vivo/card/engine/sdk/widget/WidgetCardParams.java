/*
 * Mutable parameters for creating a widget card: provider info, widget id and an optional existing
 * host view. createWidgetCardInfo reads all three and writes the resolved widget id back through
 * setWidgetId.
 */
package com.vivo.card.engine.sdk.widget;

import android.appwidget.AppWidgetProviderInfo;

import com.vivo.card.engine.core.ICardParams;

public class WidgetCardParams implements ICardParams {
    /**
     * When set, createWidgetCardInfo reuses this view instead of creating a new one.
     */
    private WidgetCardHostView mOriginalHostView;
    private AppWidgetProviderInfo mAppWidgetProviderInfo;
    /**
     * An id of 0 or below makes createWidgetCardInfo allocate a new id.
     */
    private int mWidgetId;

    public WidgetCardParams(AppWidgetProviderInfo appWidgetProviderInfo, int widgetId) {
        this.mAppWidgetProviderInfo = appWidgetProviderInfo;
        this.mWidgetId = widgetId;
    }

    public AppWidgetProviderInfo getAppWidgetProviderInfo() {
        return mAppWidgetProviderInfo;
    }

    @Override
    public int getCardType() {
        // Matches the card type 10 used when building the CardInfo and checked by the service.
        return 10;
    }

    public WidgetCardHostView getOriginalHostView() {
        return mOriginalHostView;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public void setAppWidgetProviderInfo(AppWidgetProviderInfo appWidgetProviderInfo) {
        this.mAppWidgetProviderInfo = appWidgetProviderInfo;
    }

    public void setOriginalHostView(WidgetCardHostView oldHostView) {
        this.mOriginalHostView = oldHostView;
    }

    public void setWidgetId(int widgetId) {
        this.mWidgetId = widgetId;
    }
}
