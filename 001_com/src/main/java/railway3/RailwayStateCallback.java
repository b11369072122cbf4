/*
 * Declares two callbacks that carry a phone number, one for a connection state and one for a
 * failure.
 */
package railway3;

public interface RailwayStateCallback {
    /**
     * 服务的绑定连接状态
     *
     * @param isConnect
     */
    void callbackState(boolean isConnect, String phoneNumber);


    void callbackFailure(String phoneNumber);
}
