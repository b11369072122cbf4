/*
 * Holds one card's display state (id, version, priority bit flags, removal and update times, view
 * lists and a report string) and can rebuild a home-screen widget view for the same card.
 * updateWidgetCardView reads the ROM version through CommonUtils and the context of the ASSISTANT
 * business wrapper. It then looks up the flight bean by cardId and passes it to the 22 or 42
 * generator singleton, calling initView on that generator first. Priority is changed only through
 * setPriority, and isTopCard and isRecentCategory test bits 0x01 and 0x10 of it.
 */
package com.norsabex.flightsdk.business.ui;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.assistant.Widget22RemoteViewGenerate;
import com.norsabex.flightsdk.business.assistant.Widget42RemoteViewGenerate;
import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;

import java.util.List;

public class NorsabexUiView {

    /**
     * Package-private rather than private; updateWidgetCardView uses it as the key for
     * FlightBeanUtils.getNorsabexBeanByCardId, so it must be set before a widget view is built.
     */
    String cardId;
    private int version;

    /**
     * 优先级（位标记：0x01 顶置，0x10 近期分类）
     */
    private int priority;

    /**
     * 删除时间
     */
    private long removeTime;

    private long timestamp;

    private List<View> views;
    private List<RemoteViews> remoteViews;
    private List<RemoteViews> widgetRemoteViews;
    private String dataReport;

    public String getCardId() {
        return cardId;
    }

    public String getDataReport() {
        return dataReport;
    }

    public List<RemoteViews> getRemoteViews() {
        return remoteViews;
    }

    public long getRemoveTime() {
        return removeTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public List<View> getViews() {
        return views;
    }

    public List<RemoteViews> getWidgetRemoteViews() {
        return widgetRemoteViews;
    }

    /**
     * The priority > 0 guard means a value with the sign bit set reports false here and in
     * isTopCard, even if bit 0x10 is also set; with priority 0x11 both methods return true.
     */
    public boolean isRecentCategory() {
        return priority > 0 && (priority & 0x10) != 0;
    }

    public boolean isTopCard() {
        return priority > 0 && (priority & 0x01) != 0;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDataReport(String dataReport) {
        this.dataReport = dataReport;
    }

    /**
     * Sets or clears every bit in the mask without touching the others, and repeating a call
     * changes nothing; e.g. priority 0x11 with setPriority(false, 0x01) becomes 0x10, so isTopCard
     * turns false while isRecentCategory stays true.
     */
    public void setPriority(boolean set, int bit) {
        if (set) {
            this.priority |= bit;
        } else {
            this.priority &= ~bit;
        }
    }

    public void setRemoteViews(List<RemoteViews> remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void setWidgetRemoteViews(List<RemoteViews> widgetRemoteViews) {
        this.widgetRemoteViews = widgetRemoteViews;
    }

    /**
     * Returns null when the ROM version is below 15, when no ASSISTANT wrapper exists, or when
     * cardType is neither "22card" nor "42card"; otherwise it returns whatever the generator
     * builds. A null cardType makes the string switch throw NullPointerException.
     */
    public NorsabexUiView updateWidgetCardView(String cardType, EnvironmentConfig environment) {
        NorsabexUiView remoteBean = null;
        // queryRomVersion yields -1 when no wrapper or device ability is available, so that case
        // also lands below 15 and returns null.
        float romVersion = CommonUtils.queryRomVersion();
        if (romVersion < 15) {
            return null;
        }
        DefaultBusinessWrapper wrapper =
                BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper == null) {
            return null;
        }
        Context context = wrapper.getContext();
        switch (cardType) {
            case "22card":
                // initView is called on the generator before every build, ahead of
                // innerGenerate22View; the 42 branch keeps the same order.
                Widget22RemoteViewGenerate.getInstance(context).initView();
                remoteBean =
                        Widget22RemoteViewGenerate
                                .getInstance(context)
                                .innerGenerate22View(FlightBeanUtils.getNorsabexBeanByCardId(cardId), environment);
                break;
            case "42card":
                Widget42RemoteViewGenerate.getInstance(context).initView();
                remoteBean =
                        Widget42RemoteViewGenerate
                                .getInstance(context)
                                .innerGenerate42View(FlightBeanUtils.getNorsabexBeanByCardId(cardId), environment);
                break;
            default:
                break;
        }

        return remoteBean;
    }
}
