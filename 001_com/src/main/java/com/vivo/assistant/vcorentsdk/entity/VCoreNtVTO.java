/*
 * Models one notification passed between processes: identifiers, action, priority, timeout,
 * location flags, behaviour flags, several PendingIntents, a content template, an optional capsule
 * and lock-screen block, extras and the target user id. It extends BaseDTO. super.writeToParcel
 * writes the base data first and super(in) consumes it first, so the base layout always comes
 * before this class's fields. Nested objects go through writeParcelable and readParcelable, which
 * record the concrete class, so a ContentTemp01, 02 or 03 comes back as the same type. No setters
 * are shown; fields are filled only from a parcel.
 */
package com.vivo.assistant.vcorentsdk.entity;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.ResponseCallback;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.vcorentsdk.template.ContentTemp;

/**
 * 通知数据模型
 */
public final class VCoreNtVTO extends BaseDTO {
    /**
     * The Parcel constructor is the only constructor, and it reads every field, so each
     * initializer in this block is overwritten on construction.
     */
    private int type = 2;   //类型
    private String id;  //类型id
    private String businessKey; //消息唯一标识
    private int action = -1;  //操作
    private int priority = -1; //通知优先级
    private int flags = -1; //预留字段
    private Bitmap image;
    private long timeout; //有效时长（消息显示时长ms）
    private int locations = 0; //显示位置flags
    private boolean autoCancel = true;//默认自动清除
    private boolean persistent = false; //常驻通知
    private boolean enabled = true;
    private PendingIntent clickResp; //响应意图
    private PendingIntent secondaryIntent;//双动作意图
    private PendingIntent closeIntent;//消失意图
    private ContentTemp contentTemp; //内容模板
    private int tempType; //content模板类型
    /**
     * 状态栏胶囊
     */
    private CapsuleElement capsule;
    private NewLockScreen lockScreen;

    private Bundle extras;

    /**
     * 该消息分配到的userId
     */
    private int userId;

    private PendingIntent errorPendingIntent;

    private static final ResponseCallback defaultConfig = new ResponseCallback.DefaultImpl();

    /**
     * Used by readParcelable in SuperX to rebuild the attached notification from its parcel.
     */
    public static final Parcelable.Creator<VCoreNtVTO> CREATOR = new Parcelable.Creator<VCoreNtVTO>() {
        @Override
        public VCoreNtVTO createFromParcel(Parcel in) {
            return new VCoreNtVTO(in);
        }

        @Override
        public VCoreNtVTO[] newArray(int size) {
            return new VCoreNtVTO[size];
        }
    };

    /**
     * Consumes the BaseDTO portion first, then this class's fields in write order. Inserting a
     * field in one method but not the other shifts every later read.
     */
    protected VCoreNtVTO(Parcel in) {
        super(in);
        type = in.readInt();
        id = in.readString();
        businessKey = in.readString();
        action = in.readInt();
        priority = in.readInt();
        flags = in.readInt();
        image = in.readParcelable(Bitmap.class.getClassLoader());
        timeout = in.readLong();
        locations = in.readInt();
        autoCancel = in.readByte() != 0;
        persistent = in.readByte() != 0;
        enabled = in.readByte() != 0;
        clickResp = in.readParcelable(PendingIntent.class.getClassLoader());
        secondaryIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        closeIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        contentTemp = in.readParcelable(ContentTemp.class.getClassLoader());
        tempType = in.readInt();
        capsule = in.readParcelable(CapsuleElement.class.getClassLoader());
        lockScreen = in.readParcelable(NewLockScreen.class.getClassLoader());
        // extras is read with readBundle and written with writeBundle as a paired call, so it
        // keeps its place in the sequence.
        extras = in.readBundle();

        // userId and errorPendingIntent follow extras in both methods. Any new field must appear
        // at the same position in both.
        userId = in.readInt();
        errorPendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public int getAction() {
        return action;
    }

    public String getBusinessKey() {
        return businessKey;
    }



    public PendingIntent getClickResp() {
        return clickResp;
    }

    public ContentTemp getContentTemp() {
        return contentTemp;
    }

    public String getId() {
        return id;
    }

    public int getLocations() {
        return locations;
    }

    public int getPriority() {
        return priority;
    }

    public int getTempType() {
        return tempType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setCallback(ResponseCallback.BaseDtoCallback callback) {
    }

    @Override
    public String toString() {
        return "VCoreNtVTO{" +
                "id='" + id + '\'' +
                ", businessKey='" + businessKey + '\'' +
                ", action=" + action +
                ", priority=" + priority +
                ", timeout=" + timeout +
                ", locations=" + locations +
                ", clickResp=" + clickResp +
                ", contentTemp=" + contentTemp +
                ", tempType=" + tempType +
                ", userId=" + userId +
                ", errorPendingIntent="+errorPendingIntent+
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(businessKey);
        dest.writeInt(action);
        dest.writeInt(priority);
        // The field flags shadows the parameter flags. this.flags writes the stored int, while the
        // bare flags in the writeParcelable calls below is the write-flags argument passed in.
        dest.writeInt(this.flags);
        dest.writeParcelable(image, flags);
        dest.writeLong(timeout);
        dest.writeInt(locations);
        dest.writeByte((byte) (autoCancel ? 1 : 0));
        dest.writeByte((byte) (persistent ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeParcelable(clickResp, flags);
        dest.writeParcelable(secondaryIntent, flags);
        dest.writeParcelable(closeIntent, flags);
        dest.writeParcelable(contentTemp, flags);
        dest.writeInt(tempType);
        dest.writeParcelable(capsule, flags);
        dest.writeParcelable(lockScreen, flags);
        dest.writeBundle(extras);

        dest.writeInt(userId);
        dest.writeParcelable(errorPendingIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
