/*
 * Plain data holder for one tip entry, with public fields filled in and read by other code; the
 * only behaviour is a toString that lays out the fields as one readable line for logging.
 */
package com.vivo.hiboard.ui.headui.cydavia.bean;

import com.vivo.mirafen.basemvvm.BaseBean;

public class NewTipsBean extends BaseBean {
    public int activityId;
    public long startTime;
    public long endTime;
    public boolean hasNewTips;
    public int id;
    public int category;
    public String content;
    public String jumpUrl;
    public String packageName;
    public int minSupportVersion;
    public int jumpType;
    public boolean allUser;

    @Override
    public String toString() {
        // Builds one line in the form "NewTipsBean: { name: value, ... }", closing with allUser
        // and "}". Null strings such as content or jumpUrl print as "null" through string
        // concatenation rather than throwing.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("NewTipsBean: { ");
        stringBuilder.append("jumpType: " + jumpType + ", ");
        stringBuilder.append("hasNewTips: " + hasNewTips + ", ");
        stringBuilder.append("activityId: " + activityId + ", ");
        stringBuilder.append("startTime: " + startTime + ", ");
        stringBuilder.append("hasNewTips: " + hasNewTips + ", ");
        stringBuilder.append("id: " + id + ", ");
        stringBuilder.append("endTime: " + endTime + ", ");
        stringBuilder.append("category: " + category + ", ");
        stringBuilder.append("content: " + content + ", ");
        stringBuilder.append("jumpUrl: " + jumpUrl + ", ");
        stringBuilder.append("packageName: " + packageName + ", ");
        stringBuilder.append("minSupportVersion: " + minSupportVersion + ", ");
        stringBuilder.append("allUser: " + allUser + "}");
        return stringBuilder.toString();
    }
}
