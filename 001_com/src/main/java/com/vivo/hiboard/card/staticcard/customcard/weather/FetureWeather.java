/*
 * Holds one forecast entry (time text, weather code, temperature text and a state flag) and
 * carries it across a Parcel. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them: time, icon, temp, state. Both methods must therefore change together.
 */
package com.vivo.hiboard.card.staticcard.customcard.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FetureWeather implements Parcelable {
    /**
     * createFromParcel and newArray hand off to typed helpers. These build an entry through the
     * Parcel constructor or allocate a typed array of the requested size.
     */
    public static final Creator<FetureWeather> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public FetureWeather readFromParcel(Parcel source) {
            return new FetureWeather(source);
        }

        public FetureWeather[] createArray(int size) {
            return new FetureWeather[size];
        }
    };
    public String time; // 时间
    public int icon; // 气象码
    public String temp; // 温度
    /**
     * 0 means normal weather; any other value makes isNormal return false.
     */
    public int state = 0; // 0 表示正常天气

    public FetureWeather() {
    }

    /**
     * The read order must match writeToParcel exactly, or values land in the wrong fields.
     */
    public FetureWeather(Parcel in) {
        time = in.readString();
        icon = in.readInt();
        temp = in.readString();
        state = in.readInt();
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTemp() {
        // An empty or null temp returns the placeholder "--", so callers never see null; the field
        // itself stays unchanged.
        return TextUtils.isEmpty(temp) ? "--" : temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public boolean isNormal() {
        return state == 0;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeInt(icon);
        dest.writeString(temp);
        dest.writeInt(state);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // state is left out of this text.
        sb.append("time: ").append(time).append(", icon: ").append(icon)
                .append(", temp: ").append(temp).append("\n");

        return sb.toString();
    }
}
