/*
 * Decides whether a calling package is accepted by checking its name prefix and comparing a
 * SHA-256 digest of its signing certificates, written as uppercase hex, against two stored
 * constants. computeSha256 feeds all of the package's signatures into one digest, and
 * getSignatureHash hex-encodes the result for isTrustedCaller to compare.
 */
package com.vivo.easytransfer.binder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SignatureVerifier {

    /**
     * easyshare-app 签名的 SHA-256.
     */
    private static final String CERT_HASH_A = "";

    /**
     * easyshare-app 签名的 SHA-256.
     */
    private static final String CERT_HASH_B = "";

    /**
     * 获取指定包签名的 SHA-256.
     */
    static String getSignatureHash(String packageName, Context context) {
        // computeSha256 returns null when the package or the algorithm is missing, and bytesToHex
        // turns that null into a fixed message instead of a digest.
        byte[] sha256 = computeSha256(packageName, context);
        return bytesToHex(sha256);
    }

    /**
     * 字节数组转换成16进制字符串.
     */
    private static String bytesToHex(byte[] input) {
        if (input == null) {
            return "input is null";
        }
        String result = "";
        for (int index = 0; index < input.length; index++) {
            // Masking with 0xFF maps a negative byte into 0 to 255 before formatting, and a single
            // digit is left-padded; for example 0x0A becomes 0a, then 0A after toUpperCase.
            int highValue = input[index] & 0xFF;
            String hex = Integer.toHexString(highValue);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            result = result + hex;
        }
        return result.toUpperCase();
    }

    /**
     * 检验指定的包名和签名为受信任的.
     */
    public static boolean isTrustedCaller(String packageName, String signatureHash) {
        // 如果不是 com.vivo.easyshare,不接收处理
        if (packageName == null || !packageName.startsWith("com.vivo.easyshare")) {
            return false;
        }
        // 如果签名不符合,不接收处理
        return signatureHash.equals(CERT_HASH_A) || signatureHash.equals(CERT_HASH_B);
    }

    /**
     * 计算SHA-256.
     */
    private static byte[] computeSha256(String packageName, Context context) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
            ).signatures;
            // Every signature goes into the same digest in the order returned, so a package with
            // several signers yields one combined hash rather than one hash per certificate.
            for (Signature signature : signatures) {
                digest.update(signature.toByteArray());
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
