/*
 * Records one view that covers an area: its view id, view type, percentage of area covered, chain
 * of parent nodes and owning activity. All fields are final and set once in the constructor, and
 * in this class they are read back only through toString. @Keep stops code shrinking from removing
 * or renaming the class.
 */
package com.vivo.playengine.monitor.cover;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

/**
 * 覆盖信息类，项目自定义 cover 相关的数据结构继承此类即可
 */
@Keep
public class CoverInfo {
    public CoverInfo(String viewName, String viewType, float coverageArea, List<String> parentList,
                        String activityName) {
        this.viewName = viewName;
        this.viewType = viewType;
        this.coverageArea = coverageArea;
        // The list is stored as given and not copied, so later changes the caller makes to it show
        // up in toString.
        this.parentList = parentList;
        this.activityName = activityName;
    }

    // 覆盖组件 view id
    private final String viewName;

    // 覆盖组件 view 类型
    private final String viewType;

    // 覆盖面积百分比
    private final float coverageArea;

    // 父节点链表
    private final List<String> parentList;

    private final String activityName;

    /**
     * parentList is printed last even though it is declared before activityName, and a null list
     * prints as null.
     */
    @Override
    @NonNull
    public String toString() {
        return "CoverInfo{" +
                "viewName='" + viewName + '\'' +
                ", viewType='" + viewType + '\'' +
                ", coverageArea=" + coverageArea +
                ", activityName='" + activityName + '\'' +
                ", parentList=" + parentList +
                '}';
    }
}
