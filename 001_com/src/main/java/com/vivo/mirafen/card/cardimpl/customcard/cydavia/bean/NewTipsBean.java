/*
 * Holds one tips record as public fields: jump type, URL and package, activity and record ids,
 * start and end times, category, content text, minimum supported version and two flags. The
 * toString method prints the fields for logging.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.mirafen.basemvvm.BaseBean;

@Keep
public class NewTipsBean extends BaseBean {

    public int jumpType;
    public boolean hasNewTips;
    public int activityId;
    public long startTime;
    public int id;
    public long endTime;
    public int category;
    public String content;
    public String jumpUrl;
    public String packageName;
    public int minSupportVersion;
    public boolean allUser;

    @NonNull
    @Override
    public String toString() {
        return "NewTipsBean: {" + " jumpType: " + jumpType
                + ", hasNewTips: " + hasNewTips
                + ", activityId: " + activityId
                + ", startTime: " + startTime
                + ", hasNewTips: " + hasNewTips
                + ", id: " + id
                + ", endTime: " + endTime
                + ", category: " + category
                + ", content: " + content
                + ", jumpUrl: " + jumpUrl
                + ", packageName: " + packageName
                + ", minSupportVersion: " + minSupportVersion
                + ", allUser: " + allUser
                + "}";
    }
}
