/*
 * Carries one request's arguments across processes as a Parcelable: a string header map, an
 * optional raw byte payload and an optional Bundle. obtain builds an instance, and recycle drops
 * the payload once it is no longer needed. writeToParcel and the Parcel constructor must keep the
 * same field order. headers is never null in any instance, so callers can read getHeaders()
 * without a check.
 */
package com.vivo.vipc.databus.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：请求头(如"version")、请求正文data以及不便于序列化的复杂数据bundle。
 * client端将其序列化后存入Storage，server端取出后交给{@link Server#process(Param)}处理。
 */
public class Param implements Parcelable {
    private HashMap<String, String> headers;
    private byte[] data;
    private Bundle bundle;

    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel in) {
            return new Param(in);
        }

        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };

    private Param(Map<String, String> headers, byte[] data, Bundle bundle) {
        // The map is copied, so later edits to the caller's map do not change this Param; a null
        // map becomes an empty one.
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        this.data = data;
        this.bundle = bundle;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (headers, byte array, bundle).
     */
    @SuppressWarnings("unchecked")
    protected Param(Parcel in) {
        headers = in.readHashMap(String.class.getClassLoader());
        // readHashMap yields null when a null map was written, so an empty map is put in its place
        // to keep headers non-null.
        if (headers == null) {
            headers = new HashMap<>();
        }
        data = in.createByteArray();
        bundle = in.readBundle(Bundle.class.getClassLoader());
    }

    public static Param obtain(Map<String, String> headers, @Nullable byte[] data, @Nullable Bundle bundle) {
        return new Param(headers, data, bundle);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * 将data转换为string
     */
    @Nullable
    public String getStringData() {
        if (data == null) {
            return null;
        }
        // Decodes with the platform default charset, the same one StringBody encodes with, so text
        // sent as a StringBody comes back unchanged.
        return new String(data);
    }

    /**
     * 处理或序列化完成后释放持有的数据
     */
    void recycle() {
        // A fresh empty map rather than null keeps getHeaders() non-null after recycling.
        headers = new HashMap<>();
        data = null;
        bundle = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(headers);
        dest.writeByteArray(data);
        dest.writeBundle(bundle);
    }

    @Override
    public String toString() {
        return "{" +
                "headers=" + headers +
                ", data='" + getStringData() + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
