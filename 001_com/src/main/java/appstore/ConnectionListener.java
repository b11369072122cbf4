/*
 * Callback pair invoked when a connection is made and when it is lost.
 */
package appstore;

public interface ConnectionListener {

    void onConnected();

    void onDisConnected();

}
