/*
 * Carries one request, with a generic data payload, across a Parcel. A sender fills a Builder and
 * calls build, which copies the builder's fields into a new instance. A receiver gets an instance
 * through CREATOR, which runs the parcel constructor. writeToParcel and the parcel constructor
 * must keep the same field order, with an int marker before data that says whether a String or a
 * Parcelable follows. requestId is not part of the Builder and is set afterwards with its setter.
 */
package com.vivo.assistant.baseapp.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.UUID;

@Keep
public class RequestDTO<DTO> extends BaseDTO {
    private String action;

    private DTO data;

    private String extra;

    private String requestId;

    private long requestInterval;

    private String requestPkg;

    private long requestTime;

    private String schema;

    @ServiceId
    private int serviceId;

    /**
     * Marker written before data: 0 means a String (or null) follows, and 1 below means a
     * Parcelable follows; the reader treats any value other than 0 as the Parcelable case.
     */
    private static final int WRITE_DATA_JSON = 0;

    private static final int WRITE_DATA_PARCELABLE = 1;

    /**
     * Rebuilds instances through the parcel constructor; the type parameter is lost, so callers
     * get RequestDTO<?> and must cast data themselves.
     */
    public static final Parcelable.Creator<RequestDTO> CREATOR = new Parcelable.Creator<RequestDTO>() {


        @SuppressWarnings("unchecked")
        @Override
        public RequestDTO<?> createFromParcel(Parcel parcel) {
            return new RequestDTO<>(parcel);
        }


        @SuppressWarnings("unchecked")
        @Override
        public RequestDTO<?>[] newArray(int i) {
            return new RequestDTO[i];
        }
    };

    /**
     * Builds an id of the form packageName_uuid; for example, a caller in package a.b gets a.b_
     * followed by the 36-character UUID string.
     */
    public static String randomId(Context context) {
        return context.getPackageName() + "_" + UUID.randomUUID().toString();
    }

    /**
     * Copies the builder fields one to one; requestId has no builder field and stays null until
     * setRequestId is called.
     */
    public RequestDTO(Builder<DTO> builder) {
        // BaseDTO's parcel constructor reads nothing, so null is passed in place of a parcel.
        super(null);
        this.serviceId = builder.serviceId;
        this.action = builder.action;
        this.requestPkg = builder.requestPkg;
        this.requestInterval = builder.requestInterval;
        this.schema = builder.schema;
        this.data = builder.data;
        this.requestTime = builder.requestTime;
        this.extra = builder.extra;
    }

    public String getAction() {
        return this.action;
    }

    public DTO getData() {
        return this.data;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public long getRequestInterval() {
        return this.requestInterval;
    }

    public String getRequestPkg() {
        return this.requestPkg;
    }

    public long getRequestTime() {
        return this.requestTime;
    }

    public String getSchema() {
        return this.schema;
    }

    public int getServiceId() {
        return this.serviceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(DTO dto) {
        this.data = dto;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestInterval(long requestInterval) {
        this.requestInterval = requestInterval;
    }

    public void setRequestPkg(String requestPkg) {
        this.requestPkg = requestPkg;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * data is not included in the output, only the other fields.
     */
    @Override
    public String toString() {
        return "RequestDTO{" +
                "serviceId=" + serviceId +
                ", action='" + action + '\'' +
                ", requestPkg='" + requestPkg + '\'' +
                ", requestId='" + requestId + '\'' +
                ", requestInterval=" + requestInterval +
                ", schema='" + schema + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * Writes fields in exactly the order the parcel constructor reads them; adding, removing or
     * reordering a write here without the same change there shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(serviceId);
        parcel.writeString(action);
        parcel.writeString(requestPkg);
        parcel.writeString(requestId);
        parcel.writeLong(requestInterval);
        parcel.writeString(schema);
        // Data that is neither String nor Parcelable is written as a null String with the JSON
        // marker, so the reader stays aligned with every field after this one.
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
        // Example: data = 42 (an Integer) writes marker 0 and a null String, so the reader
        // restores data as null and still reads requestTime and extra at the right positions.
        parcel.writeLong(requestTime);
        parcel.writeString(extra);

    }

    /**
     * Mirror of writeToParcel; reads must match the writes in order and count.
     */
    protected RequestDTO(Parcel parcel) {
        super(parcel);
        this.serviceId = parcel.readInt();
        this.action = parcel.readString();
        this.requestPkg = parcel.readString();
        this.requestId = parcel.readString();
        this.requestInterval = parcel.readLong();
        this.schema = parcel.readString();
        // Marker 0 restores data as a String through an unchecked cast, so if DTO is declared as
        // another type, a ClassCastException appears only where the value is used as that type.
        if (parcel.readInt() == WRITE_DATA_JSON) {
            this.data = (DTO) parcel.readString();
        } else {
            // Any other marker reads a Parcelable with this class's class loader, so the payload's
            // class must be loadable from it.
            this.data = parcel.readParcelable(RequestDTO.class.getClassLoader());
        }
        this.requestTime = parcel.readLong();
        this.extra = parcel.readString();
    }

    /**
     * Collects request fields for build; setters return this for chaining, and unset fields keep
     * Java defaults except serviceId.
     */
    public static class Builder<DTO> {
        private String action;

        private DTO data;

        private String extra;

        private long requestInterval;

        private String requestPkg;

        private long requestTime;

        private String schema;

        @ServiceId
        private int serviceId = ServiceId.SERVICE_TYPE_NO_FOUND;

        public Builder<DTO> setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder<DTO> setData(DTO dto) {
            this.data = dto;
            return this;
        }

        public Builder<DTO> setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder<DTO> setRequestPkg(String requestPkg) {
            this.requestPkg = requestPkg;
            return this;
        }

        public Builder<DTO> setRequestTime(long requestTime) {
            this.requestTime = requestTime;
            return this;
        }

        public Builder<DTO> setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        /**
         * Each call makes a new RequestDTO from the current builder values; the data object is
         * shared by reference, not copied.
         */
        public RequestDTO<DTO> build() {
            return new RequestDTO<>(this);
        }
    }
}
