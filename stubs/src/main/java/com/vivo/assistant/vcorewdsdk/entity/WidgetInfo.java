// Stand-in for the assistant's widget-data SDK entity WidgetInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): one suggestion widget on screen with its id, priority, kind, size text ("2*2") and shown items.
package com.vivo.assistant.vcorewdsdk.entity;

import java.util.ArrayList;
import java.util.List;

public class WidgetInfo {
    private int widgetId;
    private int priority;
    private int widgetType;
    private String size;
    private List<ItemInfo> itemInfoList = new ArrayList<>();

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<ItemInfo> getItemInfoList() {
        return itemInfoList;
    }

    public void setItemInfoList(List<ItemInfo> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

}
