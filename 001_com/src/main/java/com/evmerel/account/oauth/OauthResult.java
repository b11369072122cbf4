/*
 * Holds the outcome of an authorization attempt: a status code and message, an access token with
 * its scope and lifetime, and an authorization code. The authorization screen fills the fields
 * through setters, then the object is flattened into a Parcel so it can travel to the caller
 * through the binder callback. Both the default and the Parcel constructor leave it usable without
 * further setup.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthResult implements Parcelable {

    private int mStatusCode;
    private String mStatusMsg;
    private String mAccesstoken;
    private String mScope;
    /**
     * Token lifetime as parsed by the authorization screen; it stays 0 when expires_in is missing
     * or not a number.
     */
    private int mExpireIn;
    private String mCode;
    
    public void setAccessToken(String accesstoken) {
        mAccesstoken = accesstoken;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setExpireIn(int expireIn) {
        mExpireIn = expireIn;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        mStatusMsg = statusMsg;
    }

    @Override
    public String toString() {
        return "OauthResult{" +
                "mStatusCode=" + mStatusCode +
                ", mStatusMsg='" + mStatusMsg + '\'' +
                ", mAccesstoken='" + mAccesstoken + '\'' +
                ", mScope='" + mScope + '\'' +
                ", mExpireIn=" + mExpireIn +
                ", mCode='" + mCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed int/string sequence that the Parcel constructor must read in
     * the same order. Changing one side alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mStatusCode);
        dest.writeString(this.mStatusMsg);
        dest.writeString(this.mAccesstoken);
        dest.writeString(this.mScope);
        dest.writeInt(this.mExpireIn);
        dest.writeString(this.mCode);
    }

    /**
     * Leaves both ints at 0 and every string null until the setters run. The failure path relies
     * on this, setting only the status code and message.
     */
    public OauthResult() {
    }

    protected OauthResult(Parcel in) {
        this.mStatusCode = in.readInt();
        this.mStatusMsg = in.readString();
        this.mAccesstoken = in.readString();
        this.mScope = in.readString();
        this.mExpireIn = in.readInt();
        this.mCode = in.readString();
    }

    /**
     * The Parcel framework looks up this static field by name to rebuild instances. newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<OauthResult> CREATOR = new Parcelable.Creator<OauthResult>() {
        @Override
        public OauthResult createFromParcel(Parcel source) {
            return new OauthResult(source);
        }

        @Override
        public OauthResult[] newArray(int size) {
            return new OauthResult[size];
        }
    };
}
