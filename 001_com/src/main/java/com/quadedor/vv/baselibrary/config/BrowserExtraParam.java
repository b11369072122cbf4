/*
 * Holder of browsing context values in public fields, carried either by Java serialization or as a
 * Parcelable. Serialization keeps every field, but the Parcelable path writes and reads only
 * appId, clientSource, recommendType, videoType, featureValues, clientFeatureValues, location,
 * startSource, partnerSource and recType, in that fixed order. Every other field comes back from a
 * parcel as null, false or 0, except replaceMobileUser, which its initializer sets to -1 in both
 * constructors.
 */
package com.quadedor.vv.baselibrary.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@SuppressFBWarnings(value = {"UUF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
        "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",
        "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
@Keep
public class BrowserExtraParam implements Parcelable, Serializable {
    // Fixed version id; changing it makes streams written with the old value fail to deserialize.
    private static final long serialVersionUID = 20240206L;
    public String browserScene;//源界面
    public boolean showLongClickSwitchPlayModel;
    // 区分其他浏览器
    public String browserType;
    public String channelId;//频道id
    public String channelName;//频道名字
    public String docId;//视频id
    public String clickTimeStamp;//点击时间戳
    public int mixInnerSource;//点击回传类型
    public String operationScene;//转折点
    public String actionSrc;//动作触发
    public String timeInterval;//硬塞参数普通相关推荐
    public String detailDrawBrowserScene;//回传click用的参数
    public String relatedImei;//集合好视频标识
    public String pushNewsUrl;
    public String pushNewsTitle;

    @SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public int replaceMobileUser = -1; //是否开启替换用户功能 默认值-1

    public String appId;
    public String ugcReferral;
    public String clientSource;
    public int recommendType;
    public int videoType;
    public String featureValues;
    public String clientFeatureValues;
    public String location;
    public int startSource;
    public int partnerSource;
    public int recType;

    public BrowserExtraParam() {

    }

    // Rebuilds instances through the protected Parcel constructor, so that constructor's read
    // order defines the parcel format.
    public static final Creator<BrowserExtraParam> CREATOR = new Creator<BrowserExtraParam>() {
        @Override
        public BrowserExtraParam createFromParcel(Parcel in) {
            return new BrowserExtraParam(in);
        }

        @Override
        public BrowserExtraParam[] newArray(int size) {
            return new BrowserExtraParam[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry no field names, so this order must match the reads in the Parcel
        // constructor; adding or moving a field on one side only shifts every later value.
        dest.writeString(appId);
        dest.writeString(clientSource);
        dest.writeInt(recommendType);
        dest.writeInt(videoType);
        dest.writeString(featureValues);
        dest.writeString(clientFeatureValues);
        dest.writeString(location);
        dest.writeInt(startSource);
        dest.writeInt(partnerSource);
        dest.writeInt(recType);
    }

    // Reads the ten values in the order writeToParcel wrote them: strings and ints alternate
    // exactly as written.
    protected BrowserExtraParam(Parcel in) {
        appId = in.readString();
        clientSource = in.readString();
        recommendType = in.readInt();
        videoType = in.readInt();
        featureValues = in.readString();
        clientFeatureValues = in.readString();
        location = in.readString();
        startSource = in.readInt();
        partnerSource = in.readInt();
        recType = in.readInt();
    }
}
