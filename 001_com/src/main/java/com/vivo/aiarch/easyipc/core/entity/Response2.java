/*
 * Carries the outcome of a remote call back across a Binder Parcel: an error code where 0 means
 * success, a message, the class descriptor of the result and the result itself, plus a trailer of
 * flags and timestamp. A response is built either from an Argument, resolving its class through
 * Factory2, or from an explicit error code and message. As in the request types, the reader takes
 * the trailer only when bytes remain after the result.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.aiarch.easyipc.core.model.Argument;
import com.vivo.aiarch.easyipc.core.model.ClassDescriptor;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;
import com.vivo.aiarch.easyipc.log.Logger;
import com.vivo.aiarch.easyipc.reference.Factory2;

public class Response2 implements Parcelable {

    private int errorCode;

    private String message;

    private ClassDescriptor classInfo;

    private Object result;

    private int flags;

    private long timestamp;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
        return result;
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(message);
        // writeValue tags the result with its type so readValue can rebuild boxed values, strings,
        // Parcelables and similar types, using this class's loader for app classes.
        dest.writeParcelable(classInfo, flags);
        dest.writeValue(result);
        // The method parameter flags shadows the field; the slot read back as flags always carries
        // the constant 1024, and the field value is not written.
        dest.writeInt(1024);
        dest.writeLong(timestamp);
    }

    private Response2() {
    }

    private void readFromParcel(Parcel source) {
        this.errorCode = source.readInt();
        ClassLoader loader = Response2.class.getClassLoader();
        this.message = source.readString();
        this.classInfo = source.readParcelable(loader);
        this.result = source.readValue(loader);
        // Only a parcel written with the trailer sets flags and timestamp; otherwise both stay 0.
        if (source.dataAvail() != 0) {
            this.flags = source.readInt();
            this.timestamp = source.readLong();
        }
    }

    /**
     * If resolveClass returns null, no field is set, so errorCode stays 0 and isSuccess reports
     * true with a null result and classInfo. An EasyIpcException turns into its error code and
     * message with no result; the timestamp is set in every case.
     */
    public Response2(Argument argument) {
        try {
            Class<?> clz = Factory2.getInstance().resolveClass(argument);
            if (clz != null) {
                this.result = argument.getValue();
                this.errorCode = 0;
                this.message = null;
                this.classInfo = new ClassDescriptor(clz);
            }
        } catch (EasyIpcException ex) {
            Logger.error("EasyIpcException:e", ex);
            this.errorCode = ex.getErrorCode();
            this.message = ex.getMessage();
            this.result = null;
            this.classInfo = null;
        }
        this.timestamp = System.currentTimeMillis();
    }

    public Response2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
        this.result = null;
        this.classInfo = null;
        this.timestamp = System.currentTimeMillis();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static final Creator<Response2> CREATOR = new Creator<Response2>() {
        @Override
        public Response2 createFromParcel(Parcel source) {
            Response2 response = new Response2();
            response.readFromParcel(source);
            return response;
        }

        @Override
        public Response2[] newArray(int size) {
            return new Response2[size];
        }
    };

}
