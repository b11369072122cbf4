// Stand-in for com.vivo.services.cipher.utils.VivoSecurityKeyResult of the vivo ROM framework (the device key service's reply; absent off-device): the fields the SDK copies.
package com.vivo.services.cipher.utils;

public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public int needUpdateKey;
}
