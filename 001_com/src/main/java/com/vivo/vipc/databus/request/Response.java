/*
 * Carries the result of a bus request: an integer code, a raw byte payload, a message and an
 * optional Bundle for data that cannot be flattened to bytes. The static obtain methods build
 * success or error results, and Parcelable and String payloads are turned into bytes through
 * ParcelBody and StringBody. The getters turn those bytes back into a String or a Parcelable. As a
 * Parcelable it writes and reads its four fields in one fixed order, and ServerProxy hands a
 * Response to ParcelHelp.parcelData before storing it.
 */
package com.vivo.vipc.databus.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 请求结果的返回类。{@link Response}对请求处理结果进行封装.
 */
public class Response implements Parcelable {
    private static final String TAG = "Response";
    private int code;
    private byte[] data;
    private String message;
    private Bundle complexData;

    /**
     * Creator required by the Parcelable contract; it delegates to the Parcel constructor below.
     */
    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    private Response(int code, byte[] data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int code, byte array, string, Bundle.
     * Changing one side without the other misreads every later field.
     */
    protected Response(Parcel in) {
        code = in.readInt();
        data = in.createByteArray();
        message = in.readString();
        complexData = in.readBundle(Bundle.class.getClassLoader());
    }

    /**
     * The code stays at the int default 0, which equals Code.SUCCESS, so a complex-data response
     * counts as successful; data and message stay null.
     */
    private Response(Bundle complexData) {
        this.complexData = complexData;
    }

    /**
     * 生成一个请求成功，数据类型为Parcelable的Response，一般用于响应请求
     */
    public static Response obtainData(Parcelable data) {
        // A null Parcelable still gives a success result, with null data and an empty message.
        if (data == null) {
            return new Response(Code.SUCCESS, null, "");
        }
        byte[] tempData = ParcelBody.create(data).data();
        return new Response(Code.SUCCESS, tempData, "");
    }

    /**
     * 生成一个请求成功Response，附带数据类型为String。
     */
    public static Response obtainData(String data) {
        // A null string gives the same result as obtainData(Parcelable) with null: success with
        // null data.
        byte[] tempData = null;
        if (data != null) {
            tempData = StringBody.create(data).data();
        }
        return new Response(Code.SUCCESS, tempData, "");
    }

    /**
     * 生成一个请求错误，可指定错误码
     *
     * @param code    错误码。{@link Code}
     * @param message 错误信息
     */
    public static Response obtainError(int code, String message) {
        return new Response(code, null, message);
    }

    /**
     * 生成一个服务端错误Response，可指明具体错误描述
     */
    public static Response obtainError(String message) {
        // Always uses SERVER_UNKNOW_ERROR (-2) as the code.
        return new Response(Code.SERVER_UNKNOW_ERROR, null, message);
    }

    /**
     * 生成一个携带复杂数据的Response，复杂数据包括IBinder之类的对象，不推荐使用
     */
    public static Response obtainComplexResp(Bundle complexData) {
        return new Response(complexData);
    }

    public Response body(@Nullable Body body) {
        // A null body clears the data, as the @Nullable parameter allows.
        data = body == null ? null : body.data();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public Bundle getComplexData() {
        return complexData;
    }

    /**
     * 请求处理得到的返回数据
     */
    @Nullable
    public byte[] getData() {
        return data;
    }

    /**
     * 请求结果附带的消息，一般是一些不是错误的提示信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取{@link Parcelable} 数据
     *
     * @param clazz parcelable数据的class
     */
    @Nullable
    public Parcelable getParcelData(@NonNull Class clazz) {
        BusUtil.checkNull(clazz, "Class can not be null");
        // Decodes the byte payload into an instance of clazz through ParcelHelp; the class is
        // checked for null first.
        return ParcelHelp.getParcelable(clazz, data);
    }

    /**
     * 将data转换为string
     */
    @Nullable
    public String getStringData() {
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        return new String(data);
    }

    /**
     * 当前请求结果是否成功处理
     */
    public boolean isSuccess() {
        // Any non-zero code is logged at debug level through toString before false is returned.
        if (code == Code.SUCCESS) {
            return true;
        }
        VipcLog.logDebug(TAG, toString());
        return false;
    }

    /**
     * 设置请求结果的message
     */
    public Response message(String message) {
        this.message = message;
        return this;
    }

    /**
     * *[注意]*
     * 谨慎使用此方法。
     */
    @Deprecated
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", message='" + message + '\'' +
                ", complexData='" + complexData + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in line with Response(Parcel).
        dest.writeInt(code);
        dest.writeByteArray(data);
        dest.writeString(message);
        dest.writeBundle(complexData);
    }


    /**
     * 请求结果的返回码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Code {
        /**
         * Zero means success; every failure code is negative, running from -1 to -7.
         */
        int SUCCESS = 0;
        /**
         * server端不存在
         */
        int UNKNOW_TARGET_APP = -1;
        /**
         * {@link Server#process(Param)} 处理异常
         */
        int SERVER_UNKNOW_ERROR = -2;
        /**
         * 数据总线发生未知异常
         */
        int UNKNOW_ERROR = -3;
        /**
         * 版本不一样，这意味着存在不兼容
         */
        int ERROR_VERSION = -4;
        /**
         * server或client数据获取失败
         */
        int TAKE_DATA_ERROR = -5;
        /**
         * 请求超时
         */
        int TIME_OUT = -6;
        /**
         * 数据存放失败
         */
        int PUT_DATA_ERROR = -7;
    }
}
