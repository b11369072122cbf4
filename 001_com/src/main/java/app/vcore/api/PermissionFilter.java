/*
 * Admits a request only when its sender package is on a fixed allow list and carries the same
 * certificate digest as the system settings package. Each digest is the SHA-256 hash of a package
 * signature written as lowercase hex, and the two are compared as strings.
 */
package app.vcore.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.assistant.baseapp.entity.BaseDTO;
import com.vivo.assistant.baseapp.entity.RequestDTO;

import app.log2.LogUtil2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class PermissionFilter implements Filter {

    @Override
    public boolean isFiltered(Context context, BaseDTO entity) {
        if (!(entity instanceof RequestDTO)) {
            LogUtil2.debug("NorlaTia_PermissionFliter", "data isn' match RequestDTO");
            return true;
        }
        RequestDTO requestDTO = (RequestDTO) entity;
        // Because of short-circuit evaluation, the package manager lookups run only for packages
        // that passed the allow list.
        return !isAllowedClient(requestDTO.getRequestPkg()) || !isSignatureSame(context, requestDTO
                .getRequestPkg());
    }


    /**
     * 通过包获取包的签名
     */
    private static String getPackageSignature(Context context, String pkg) {
        // Left empty when the package lookup throws or the package reports no signatures.
        String signature = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures != null) {
                // Each pass overwrites the result, so with several signatures only the last one's
                // digest is returned.
                for (Signature sign : signatures) {
                    signature = computeDigest(sign, "SHA-256");
                }
            }
        } catch (Exception e) {
            LogUtil2.error("NorlaTia_PermissionFliter", "getSignatures2 exception : " + e);
        }
        return signature;
    }


    private static String computeDigest(Signature signature, String algorithm) {
        byte[] sign = signature.toByteArray();
        String result;
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(sign);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 256 forces a three-digit hex string, so keeping characters 1 and 2 yields
                // a zero-padded pair: byte 0x0A gives 266, "10a", then "0a"; byte -1 gives 511,
                // "1ff", then "ff".
                String temp = Integer.toHexString(b & 255 | 256).substring(1, 3);
                builder.append(temp);
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil2.error("NorlaTia_PermissionFliter", "getSignatureString exception : " + e);
            result = "error!";
        }
        return result;

    }

    private boolean isAllowedClient(String requestPkg) {
        boolean isAllowed = false;
        // Exact, case-sensitive match against four package names; a null package never matches,
        // because equals is called on the literals.
        if ("com.vivo.mirafen".equals(requestPkg) || "com.evmerel.launcher2".equals(requestPkg)
                || "com.evmerel.SuperPowerSave".equals(requestPkg) || "com.vivo.launchercopilot".equals(requestPkg)) {
            isAllowed = true;
        }
        LogUtil2.debug("NorlaTia_PermissionFliter", "isClientPkgAllowed:" + isAllowed);
        return isAllowed;
    }


    private boolean isSignatureSame(Context context, String requestPkg) {
        boolean isSameSignature = TextUtils.equals(getPackageSignature(context, "com" +
                        ".android.settings"), getPackageSignature(context
                , requestPkg));
        LogUtil2.debug("NorlaTia_PermissionFliter", "isSignSame:" + isSameSignature);
        return isSameSignature;
    }
}
