/*
 * Two-way string transform: decrypt and encrypt each take a String and return a String.
 */
package security.crypto;

public interface Cipher2 {
    public String decrypt(String data);

    public String encrypt(String data);
}
