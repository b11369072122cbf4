/*
 * Contract for turning a content string into its encrypted string form.
 */
package app.net.request;

public interface Encryptor {
    String getEncrypt(String content);
}
