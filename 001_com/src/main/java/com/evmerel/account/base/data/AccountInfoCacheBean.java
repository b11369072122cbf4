/*
 * Carries an account name and password together with the time the entry was made. It can be
 * flattened into a Parcel and rebuilt from one, so an entry can be passed between components.
 */
package com.evmerel.account.base.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

/**
 * Cached account info.
 */
public class AccountInfoCacheBean implements Parcelable {
    // account
    public String account;
    // password
    public String password;
    // time the entry was created (elapsed realtime)
    public long timestamp;


    public AccountInfoCacheBean(String name, String psw) {
        account = name;
        password = psw;
        // Elapsed realtime counts from boot, so this value can only be compared with the same
        // clock before the next reboot.
        timestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel stores
     * values without names.
     */
    public AccountInfoCacheBean(Parcel in) {
        account = in.readString();
        password = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
        dest.writeLong(timestamp);
    }

    public static final Parcelable.Creator<AccountInfoCacheBean> CREATOR = new Parcelable.Creator<AccountInfoCacheBean>() {
        @Override
        public AccountInfoCacheBean createFromParcel(Parcel in) {
            return new AccountInfoCacheBean(in);
        }

        @Override
        public AccountInfoCacheBean[] newArray(int size) {
            return new AccountInfoCacheBean[size];
        }
    };
}
