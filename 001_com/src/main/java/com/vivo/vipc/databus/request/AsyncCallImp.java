/*
 * Starts a data bus request for one subscriber by creating a CallProxy. If the target provider is
 * not found and the server package is not whitelisted, the subscriber gets error -1, the listener
 * gets SYNC_SEND_FAILED, and nothing is registered. Otherwise the proxy registers its observer
 * first. Then, for action 2, it only listens and reports success; for any other action it sends
 * the request.
 */
package com.vivo.vipc.databus.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import vipc.client.VipcLog;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.CallListener;
import com.vivo.vipc.databus.interfaces.Subscriber;

public class AsyncCallImp implements AsyncCall {
    private static final String TAG = "AsyncCallImp";
    @NonNull
    private Request mRequest;
    private CallProxy mProxy;

    AsyncCallImp(Request request) {
        this.mRequest = request;
    }

    @Override
    public void onSubscribe(@Nullable Subscriber subscriber) {
        VipcLog.logDebug(TAG, "client onSubscribe subscriber=" + subscriber + ", mRequest=" + mRequest);
        // Each call replaces mProxy, so unSubscribe reaches only the proxy from the latest
        // onSubscribe.
        mProxy = new CallProxy(subscriber, mRequest);
        if (!mProxy.isProviderExist() && !mProxy.isWhiteList()) {
            mProxy.onCallErrorResponse(-1,
                    "client can't not find target VipcProvider for "+mProxy.mServerAuthority);
            mProxy.onCallStatus(CallListener.CallStatus.SYNC_SEND_FAILED);
        } else {
            mProxy.register();
            int action = mRequest.getAction();
            if (action == 2) {
                VipcLog.logDebug(TAG, "client onSubscribe start listening!!!");
                mProxy.onCallStatus(CallListener.CallStatus.SYNC_SEND_SUCCESS);
                return;
            }
            mProxy.execute();
        }
    }

    public Request request() {
        return this.mRequest;
    }

    @Override
    public void unSubscribe() {
        // mProxy is null until onSubscribe has run.
        if (null != mProxy) {
            mProxy.unRegister();
        }
    }
}
