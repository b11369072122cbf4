// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// result of a Request: the parsed body, or a failure (code, time of the request, message).
package com.vivo.adsdk.vivohttp;

public interface RequestCallback<T> {
    void onSuccess(T response);
    void onFailed(int code, long requestTime, String msg);
}
