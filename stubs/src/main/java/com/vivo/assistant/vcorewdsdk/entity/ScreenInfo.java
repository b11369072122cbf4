// Stand-in for the assistant's widget-data SDK entity ScreenInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): the widgets of one screen sent with a request or returned in a response.
package com.vivo.assistant.vcorewdsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class ScreenInfo {
    private List<WidgetInfo> widgetInfoList = new ArrayList<>();

    public List<WidgetInfo> getWidgetInfoList() {
        return widgetInfoList;
    }

    public void setWidgetInfoList(List<WidgetInfo> widgetInfoList) {
        this.widgetInfoList = widgetInfoList;
    }

}
