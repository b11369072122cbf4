/*
 * Moves a byte array through a Parcel via shared memory. writeToParcel writes a type tag picked by
 * SDK level and hands the bytes to the matching SharedMemoryType; the Parcel constructor reads the
 * tag, builds the same strategy and copies the bytes into mData. getData and setData copy the
 * array both ways, and release closes the held strategy.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.vivo.aiarch.easyipc.log.Logger;

@Keep
public class ASharedMemoryCompat implements Parcelable {
    public static final Creator<ASharedMemoryCompat> CREATOR = new Creator<ASharedMemoryCompat>() {
        @Override
        public ASharedMemoryCompat createFromParcel(Parcel in) {
            return new ASharedMemoryCompat(in);
        }

        @Override
        public ASharedMemoryCompat[] newArray(int size) {
            return new ASharedMemoryCompat[size];
        }
    };
    /**
     * Tags written first in the parcel; the reader maps any other value to an object with no data.
     */
    private static final int TYPE_FILE_DESCRIPTOR = 0;
    private static final int TYPE_SHARED_MEMORY = 1;
    private SharedMemoryType mAshMem;
    private byte[] mData;

    public ASharedMemoryCompat() {
    }

    private ASharedMemoryCompat(Parcel in) {
        int type = in.readInt();
        Logger.debug("create:" + in + "[type=" + type + "]");
        // On an unknown tag mAshMem and mData stay null, so getData returns null.
        switch (type) {
            case TYPE_FILE_DESCRIPTOR:
                mAshMem = new MemoryFileType();
                break;
            case TYPE_SHARED_MEMORY:
                mAshMem = new AshmemSharedMemoryType();
                break;
            default:
                Logger.warn("ASharedMemoryCompat invalid type");
                return;
        }
        mData = mAshMem.readData(in);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
        Logger.debug("ASharedMemoryCompat finalize");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取共享内存里面的字节数组内容
     */
    public byte[] getData() {
        return mData == null ? null : mData.clone();
    }

    public void release() {
        if (mAshMem != null) {
            // AshMem struct auto close in finalize
            mAshMem.close();
        }
        mData = null;
    }

    public void setData(byte[] data) {
        if (data != null) {
            mData = data.clone();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // O_MR1 and later use the shared-memory tag, older releases the memory-file one; mAshMem
        // is replaced on each write, so release closes only the last one written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            dest.writeInt(TYPE_SHARED_MEMORY);
            mAshMem = new AshmemSharedMemoryType();
        } else {
            dest.writeInt(TYPE_FILE_DESCRIPTOR);
            mAshMem = new MemoryFileType();
        }
        mAshMem.writeData(mData, dest, flags);
    }
}
