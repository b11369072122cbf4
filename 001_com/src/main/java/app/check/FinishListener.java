/*
 * Receives the encoded analysis text, or an empty string, when a CodeSentry run ends.
 */
package app.check;

public interface FinishListener {

    void onFinish(String classJson);

}
