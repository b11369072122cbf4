/*
 * Wraps a binder callback so the authorization screen can tell its caller, possibly in another
 * process, that loading ended and what the result was. Only the binder travels through the Parcel.
 * The receiving side turns it back into a callable interface with Stub.asInterface.
 */
package com.evmerel.account.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmerel.account.aidl.WebviewOauthResponse;
import com.vivo.utils.VALog;

public class VivoOauthResponse implements Parcelable {

    private WebviewOauthResponse webviewResponse;

    protected VivoOauthResponse(Parcel in) {
        // asInterface returns the local object when caller and callee share a process, and a proxy
        // that forwards calls over the binder otherwise.
        this.webviewResponse = WebviewOauthResponse.Stub.asInterface(in.readStrongBinder());
    }

    /**
     * Both notify methods do nothing when there is no callback. They log and swallow any
     * exception, such as a RemoteException when the caller's process has died, so the screen's own
     * flow always continues.
     */
    public void endLoading(){
        if(webviewResponse != null){
            try {
                webviewResponse.onEndLoading();
            }catch (Exception e){
                e.printStackTrace();
                VALog.e("VivoOauthResponse", "", e);
            }
        }
    }

    public void sendResult(OauthResult result) {
        if(webviewResponse != null){
            try {
                webviewResponse.onResult(result);
            }catch (Exception e){
                e.printStackTrace();
                VALog.e("VivoOauthResponse", "", e);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(webviewResponse.asBinder());
    }

    public static final Parcelable.Creator<VivoOauthResponse> CREATOR = new Creator<VivoOauthResponse>() {
        @Override
        public VivoOauthResponse createFromParcel(Parcel in) {
            return new VivoOauthResponse(in);
        }

        @Override
        public VivoOauthResponse[] newArray(int size) {
            return new VivoOauthResponse[size];
        }
    };
}
