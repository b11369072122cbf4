/*
 * Carries one life-service operation bubble: its service and operation ids, bubble style and text,
 * plus a fromStyle tag. It can be built from values, from a JSON object or from a Parcel, and
 * writes itself to a Parcel for passing between components. writeToParcel and the Parcel
 * constructor must use the same field order: three ints, one string, then fromStyle.
 */
package com.vivo.hiboard.card.customcard.lifeservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.hiboard.basemodules.log.Logger;

import org.json.JSONObject;

public class LifeServiceOperationInfo implements Parcelable {
    public int serviceId;
    public int operationId;
    public int bubbleStyle;
    public String bubbleContent;
    /**
     * Defaults to 2 in every constructor except the Parcel one. Only setFromStyle or a parcel read
     * changes it.
     */
    public int fromStyle = 2;

    public LifeServiceOperationInfo() {
    }

    public LifeServiceOperationInfo(int serviceId, int operationId, int bubbleStyle, String bubbleContent) {
        this.serviceId = serviceId;
        this.operationId = operationId;
        this.bubbleStyle = bubbleStyle;
        this.bubbleContent = bubbleContent;
    }

    public LifeServiceOperationInfo(Parcel in) {
        // Reads must follow the write order in writeToParcel exactly, or fields shift, e.g.
        // bubbleContent would be read from an int slot.
        serviceId = in.readInt();
        operationId = in.readInt();
        bubbleStyle = in.readInt();
        bubbleContent = in.readString();
        fromStyle = in.readInt();
    }

    /**
     * Absent keys give 0 for the ints and "" for content via optInt/optString. A null object
     * throws inside the try, gets logged, and leaves the fields at their defaults.
     */
    public LifeServiceOperationInfo(JSONObject jsonObject) {
        // {"serviceId":1,"operationId":1,"style":1,"content":"内容"}
        try {
            this.serviceId = jsonObject.optInt("serviceId");
            this.operationId = jsonObject.optInt("operationId");
            this.bubbleStyle = jsonObject.optInt("style");
            this.bubbleContent = jsonObject.optString("content");
        } catch (Exception e) {
            Logger.d("LifeServicesInfo", "parse life service operation info json error ", e);
        }
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getOperationId() {
        return operationId;
    }

    public int getBubbleStyle() {
        return bubbleStyle;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public void setFromStyle(int fromStyle) {
        this.fromStyle = fromStyle;
    }

    public int getFromStyle() {
        return fromStyle;
    }

    public static final Creator<LifeServiceOperationInfo> CREATOR = new Creator<LifeServiceOperationInfo>() {
        @Override
        public LifeServiceOperationInfo createFromParcel(Parcel in) {
            return new LifeServiceOperationInfo(in);
        }

        @Override
        public LifeServiceOperationInfo[] newArray(int size) {
            return new LifeServiceOperationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; adding a field means adding it at
        // the same position in both.
        dest.writeInt(serviceId);
        dest.writeInt(operationId);
        dest.writeInt(bubbleStyle);
        dest.writeString(bubbleContent);
        dest.writeInt(fromStyle);
    }

    @Override
    public String toString() {
        return "LifeServiceOperationInfo: { lsId: " + serviceId + "; operationId: " + operationId + "; bubbleStyle: "
                + bubbleStyle + "; bubbleContent: " + bubbleContent + "; fromStyle: " + fromStyle;
    }
}
