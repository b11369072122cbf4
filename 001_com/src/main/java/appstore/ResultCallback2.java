/*
 * Callback that receives an integer result code with a data string.
 */
package appstore;

public interface ResultCallback2 {

    void onResult(int code, String data);

}
