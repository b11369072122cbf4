/*
 * Adapts a Retrofit callback to two abstract outcomes: success with the payload, or error with a
 * message and code. A reply reaches onRequestSuccess only when the body and its presp both exist,
 * pret equals 1 and perrcode is 0. Every other path reports an error.
 */
package com.norsabex.android.sdk.net;

import com.norsabex.android.sdk.net.utils.UmeLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<CommonResponse<T>> {

    /**
     * Holds the last server code and message, overwritten by each response that carries presp.
     */
    private int errorCode;

    private String errorMsg;

    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        // Transport failures always report code 0, with the Throwable's text or a fixed message
        // when it is null.
        String errorMessage = t == null ? "onFailure unKnowError" : t.toString();
        UmeLog.e("UmeRequest", errorMessage);
        onRequestError(errorMessage, 0);
    }

    /**
     * 请求成功回调
     *
     * @param data
     */
    abstract void onRequestSuccess(T data);

    /**
     * 请求错误的回调处理
     *
     * @param errorMessage 错误提示
     * @param errorCode    错误码
     */
    abstract void onRequestError(String errorMessage, int errorCode);

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        CommonResponse<T> responseMsg = response.body();
        String errorMessage;
        // A null body and a missing presp both report code 0, the same code used for transport
        // failures.
        if (responseMsg == null) {
            errorMessage = "CommonResponse is null";
            onRequestError(errorMessage, 0);
            return;
        }
        if (responseMsg.presp == null) {
            errorMessage = "CommonResponse presp is null";
            onRequestError(errorMessage, 0);
            return;
        }
        // Example: pret 1 with perrcode 0 reaches onRequestSuccess. Pret 1 with perrcode 7 reports
        // error 7, and pret 0 also reports perrcode as its code.
        errorCode = responseMsg.presp.perrcode;
        errorMsg = responseMsg.presp.perrmsg;

        if (responseMsg.success()) {
            if (errorCode == 0) {
                onRequestSuccess(responseMsg.presp.pdata);
                return;
            } else {
                errorMessage = errorMsg;
            }
        } else {
            errorMessage = errorMsg;
            errorCode = this.errorCode;
        }
        onRequestError(errorMessage, errorCode);
    }
}
