/*
 * Callback that receives a response as an integer command with a data string.
 */
package appstore;

public interface DataResponseListener {

    void onDataResponse(int command, String data);

}
