/*
 * Callback that receives a single string result through onResult.
 */
package callback;

public interface StringCallback {
    void onResult(String data);
}
