/*
 * Callback that receives two strings, an incoming value and a full number.
 */
package app.common.callback;

public interface StringPairListener {
    void onStringPair(String incoming, String full_number);
}
