// Stand-in for the assistant's widget-data SDK entity ScreenInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): the widgets of one screen sent with a request or returned in a response. The screen also carries its id and the items the engine should leave out (filterList).
package com.vivo.assistant.vcorewdsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class ScreenInfo {
    private int screenId;
    private List<ItemInfo> filterList;
    private List<WidgetInfo> widgetInfoList = new ArrayList<>();

    public int getScreenId() {
        return screenId;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public List<ItemInfo> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<ItemInfo> filterList) {
        this.filterList = filterList;
    }

    public List<WidgetInfo> getWidgetInfoList() {
        return widgetInfoList;
    }

    public void setWidgetInfoList(List<WidgetInfo> widgetInfoList) {
        this.widgetInfoList = widgetInfoList;
    }

}
