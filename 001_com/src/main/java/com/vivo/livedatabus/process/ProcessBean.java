package com.vivo.livedatabus.process;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One value sent on a bus channel to the other processes: the value (a string, or the JSON of
 * the object) and the channel name it belongs to.
 */
public class ProcessBean implements Parcelable {
    private final String value;
    private final String key;

    public ProcessBean(String value, String key) {
        this.value = value;
        this.key = key;
    }

    protected ProcessBean(Parcel in) {
        value = in.readString();
        key = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessBean> CREATOR = new Creator<ProcessBean>() {
        @Override
        public ProcessBean createFromParcel(Parcel in) {
            return new ProcessBean(in);
        }

        @Override
        public ProcessBean[] newArray(int size) {
            return new ProcessBean[size];
        }
    };

    @Override
    public String toString() {
        return "ProcessBean{key=" + key + ", value=" + value + "}";
    }
}
