/*
 * Callback that receives either a typed result or an error message.
 */
package network.intercept;

public  interface ResponseCallback<T> {
    void onSuccess(T t);
    void onFailure(String error);
}
