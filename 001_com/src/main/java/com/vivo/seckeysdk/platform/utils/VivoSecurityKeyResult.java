/*
 * Immutable holder for the outcome of one key operation: result code, output bytes, key version,
 * unique id, public key hash and update flag. As a Parcelable it can be passed between processes.
 * The constructors store arrays as given, without copying them.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {

    public final int resultCode;

    public final byte[] operateData;

    public final int keyVersion;

    public final String uniqueId;

    public final byte[] publicKeyHash;

    public final int needUpdateKey;

    public VivoSecurityKeyResult(int code, byte[] operateData,
            int keyVersion, String uniqueId, byte[] publicKeyHash, int needUpdateKey) {
        this.resultCode = code;
        this.operateData = operateData;
        this.keyVersion = keyVersion;
        this.uniqueId = uniqueId;
        this.publicKeyHash = publicKeyHash;
        this.needUpdateKey = needUpdateKey;
    }

    /**
     * Error-only result: keyVersion and needUpdateKey become -1 and the other fields null, as the
     * -201 and -1000 results elsewhere rely on.
     */
    public VivoSecurityKeyResult(int code) {
        this.resultCode = code;
        this.operateData = null;
        this.keyVersion = -1;
        this.uniqueId = null;
        this.publicKeyHash = null;
        this.needUpdateKey = -1;
    }

    public static final Creator<VivoSecurityKeyResult> CREATOR =
            new Creator<VivoSecurityKeyResult>() {
        @Override
        public VivoSecurityKeyResult createFromParcel(Parcel in) {
            return new VivoSecurityKeyResult(in);
        }

        @Override
        public VivoSecurityKeyResult[] newArray(int size) {
            return new VivoSecurityKeyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, bytes, int, string, bytes,
     * int); changing one side without the other misreads every later field.
     */
    protected VivoSecurityKeyResult(Parcel parcel) {
        resultCode = parcel.readInt();
        // createByteArray gives back null when a null array was written.
        operateData = parcel.createByteArray();
        keyVersion = parcel.readInt();
        uniqueId = parcel.readString();
        publicKeyHash = parcel.createByteArray();
        needUpdateKey = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel writes nothing rather than throwing.
        if (parcel != null) {
            parcel.writeInt(resultCode);
            parcel.writeByteArray(operateData);
            parcel.writeInt(keyVersion);
            parcel.writeString(uniqueId);
            parcel.writeByteArray(publicKeyHash);
            parcel.writeInt(needUpdateKey);
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
