/*
 * Body that serializes a Parcelable to bytes through ParcelHelp once, in the constructor; data()
 * returns that same array every time without serializing again.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcelable;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.ParcelHelp;

/**
 * Parcelable正文，序列化为字节；接收端用{@link Response#getParcelData(Class)}还原
 */
public class ParcelBody implements Body {
    private final byte[] mData;

    private ParcelBody(Parcelable value) {
        mData = ParcelHelp.parcelData(value);
    }

    public static ParcelBody create(Parcelable value) {
        return new ParcelBody(value);
    }

    @Override
    public byte[] data() {
        return mData;
    }
}
