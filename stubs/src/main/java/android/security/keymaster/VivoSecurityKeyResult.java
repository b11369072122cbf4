// Stand-in for android.security.keymaster.VivoSecurityKeyResult of the vivo ROM framework (the device key service's reply; absent off-device): the fields the SDK copies.
package android.security.keymaster;

public class VivoSecurityKeyResult {
    public int resultCode;
    public byte[] operateData;
    public int keyVersion;
    public String uniqueId;
    public byte[] publicKeyHash;
    public int needUpdateKey;
}
