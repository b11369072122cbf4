/*
 * Carries one response across a Parcel: a result code, a message, and two generic payloads, data
 * and extra. A Builder has a setter for every field, including responseId, schema and action, and
 * build copies them into a new instance. CREATOR rebuilds an instance on the receiving side
 * through the parcel constructor. writeToParcel and the parcel constructor share a fixed field
 * order. Both data and extra are preceded by an int marker that chooses between a String and a
 * Parcelable.
 */
package com.vivo.assistant.baseapp.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.UUID;

@Keep
public class ResponseDTO<DTO, E> extends BaseDTO {
    private int code;

    private DTO data;

    private E extra;

    private String msg;

    private String responseId;

    private String responsePkg;

    private long responseTime;

    @ServiceId
    private int serviceId;

    /**
     * Markers written before data and before extra; the reader treats any value other than 0 as
     * the Parcelable case.
     */
    private static final int WRITE_DATA_JSON = 0;

    private static final int WRITE_DATA_PARCELABLE = 1;
    private String action;
    private String schema;

    /**
     * Rebuilds instances through the parcel constructor; both type parameters are lost, so callers
     * cast data and extra themselves.
     */
    public static final Parcelable.Creator<ResponseDTO> CREATOR = new Parcelable.Creator<ResponseDTO>() {


        @SuppressWarnings("unchecked")
        @Override
        public ResponseDTO<?, ?> createFromParcel(Parcel parcel) {
            return new ResponseDTO<>(parcel);
        }


        @SuppressWarnings("unchecked")
        @Override
        public ResponseDTO<?, ?>[] newArray(int i) {
            return new ResponseDTO[i];
        }
    };

    /**
     * Same scheme as RequestDTO.randomId: the caller's package name, an underscore, then a random
     * UUID string.
     */
    public static String randomId(Context context) {
        return context.getPackageName() + "_" + UUID.randomUUID().toString();
    }

    /**
     * Copies every builder field one to one; null goes to BaseDTO, whose parcel constructor reads
     * nothing.
     */
    public ResponseDTO(Builder<DTO, E> builder) {
        super(null);
        this.serviceId = builder.serviceId;
        this.code = builder.code;
        this.msg = builder.msg;
        this.action = builder.action;
        this.responseId = builder.responseId;
        this.responsePkg = builder.responsePkg;
        this.schema = builder.schema;
        this.data = builder.data;
        this.extra = builder.extra;
        this.responseTime = builder.responseTime;
    }

    public String getAction() {
        return this.action;
    }

    public int getCode() {
        return this.code;
    }

    public DTO getData() {
        return this.data;
    }

    public E getExtra() {
        return this.extra;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getResponseId() {
        return this.responseId;
    }

    public String getResponsePkg() {
        return this.responsePkg;
    }

    public long getResponseTime() {
        return this.responseTime;
    }

    public String getSchema() {
        return this.schema;
    }

    public int getServiceId() {
        return this.serviceId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DTO dto) {
        this.data = dto;
    }

    public void setExtra(E extra) {
        this.extra = extra;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints extra but not data.
     */
    @Override
    public String toString() {
        return "ResponseDTO{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", serviceId=" + serviceId +
                ", action='" + action + '\'' +
                ", responseId='" + responseId + '\'' +
                ", responsePkg='" + responsePkg + '\'' +
                ", schema='" + schema + '\'' +
                ", extra=" + extra +
                ", responseTime=" + responseTime +
                '}';
    }

    /**
     * Write order must match the parcel constructor's read order field for field; here code comes
     * first, whereas RequestDTO starts with serviceId.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeString(msg);
        parcel.writeInt(serviceId);
        parcel.writeString(action);
        parcel.writeString(responseId);
        parcel.writeString(responsePkg);
        parcel.writeString(schema);
        // Data that is neither String nor Parcelable is written as a null String with the JSON
        // marker, so extra and responseTime stay aligned on the reading side.
        if (this.data instanceof String) {
            parcel.writeInt(WRITE_DATA_JSON);
            parcel.writeString((String) this.data);
        } else if (this.data instanceof Parcelable) {
            parcel.writeInt(WRITE_DATA_PARCELABLE);
            parcel.writeParcelable((Parcelable) this.data, i);
        } else {
            // the reader always expects a type marker before the data
            parcel.writeInt(WRITE_DATA_JSON);
            parcel.writeString(null);
        }
        // extra follows the same marker rule as data: 0 then a String, or 1 then a Parcelable. Any
        // other type is written as a null String.
        if (this.extra instanceof String) {
            parcel.writeInt(WRITE_DATA_JSON);
            parcel.writeString((String) this.extra);
        } else if (this.extra instanceof Parcelable) {
            parcel.writeInt(WRITE_DATA_PARCELABLE);
            parcel.writeParcelable((Parcelable) this.extra, i);
        } else {
            // the reader always expects a type marker before the extra
            parcel.writeInt(WRITE_DATA_JSON);
            parcel.writeString(null);
        }
        // Example: data is a Parcelable and extra is a Long. This writes marker 1 and the
        // Parcelable, then marker 0 and a null String, so the reader gets data back and extra as
        // null before reading responseTime.
        parcel.writeLong(responseTime);

    }

    /**
     * Reads in the writeToParcel order; data and extra are each decided by their own marker.
     */
    protected ResponseDTO(Parcel parcel) {
        super(parcel);
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        this.serviceId = parcel.readInt();
        this.action = parcel.readString();
        this.responseId = parcel.readString();
        this.responsePkg = parcel.readString();
        this.schema = parcel.readString();
        // Marker 0 casts the String to DTO unchecked; a non-String DTO fails only where the value
        // is used as that type.
        if (parcel.readInt() == WRITE_DATA_JSON) {
            this.data = (DTO) parcel.readString();
        } else {
            this.data = parcel.readParcelable(ResponseDTO.class.getClassLoader());
        }
        // Same rule for extra: marker 0 gives a String cast unchecked to E, and any other value
        // reads a Parcelable.
        if (parcel.readInt() == WRITE_DATA_JSON) {
            this.extra = (E) parcel.readString();
        } else {
            // Uses this class's class loader, so the extra's Parcelable class must be loadable
            // from it.
            this.extra = parcel.readParcelable(ResponseDTO.class.getClassLoader());
        }
        this.responseTime = parcel.readLong();
    }

    /**
     * Unlike RequestDTO.Builder, it has a setter for every response field, so build can fill the
     * whole response; code defaults to 0 when not set.
     */
    public static class Builder<DTO, E> {
        private int code;

        private DTO data;

        private E extra;

        private String msg;

        private String responseId;

        private String responsePkg;

        private long responseTime;

        @ServiceId
        private int serviceId = ServiceId.SERVICE_TYPE_NO_FOUND;
        private String action;
        private String schema;

        public Builder<DTO, E> setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder<DTO, E> setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder<DTO, E> setData(DTO dto) {
            this.data = dto;
            return this;
        }

        public Builder<DTO, E> setExtra(E extra) {
            this.extra = extra;
            return this;
        }

        public Builder<DTO, E> setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder<DTO, E> setResponseId(String responseId) {
            this.responseId = responseId;
            return this;
        }

        public Builder<DTO, E> setResponsePkg(String responsePkg) {
            this.responsePkg = responsePkg;
            return this;
        }

        public Builder<DTO, E> setResponseTime(long responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        public Builder<DTO, E> setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder<DTO, E> setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        /**
         * Each call makes a new ResponseDTO; data and extra are shared by reference with the
         * builder, not copied.
         */
        public ResponseDTO<DTO, E> build() {
            return new ResponseDTO<>(this);
        }
    }
}
