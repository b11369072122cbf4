/*
 * Maps a sign source string to its signature value for signed requests.
 */
package com.quadedor.vv.netlibrary;

public interface UrlEncryptPolicy {
    String getEncrypt(String source);
}
