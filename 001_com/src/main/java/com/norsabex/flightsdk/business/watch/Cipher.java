package com.norsabex.flightsdk.business.watch;

import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the flight data handed to the watch with a 16-byte AES key.
 */
class Cipher {
    private final SecretKeySpec key;

    Cipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    byte[] encrypt(byte[] data) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
