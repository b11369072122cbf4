package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The host app's label and the MD5 of the certificate an apk is signed with.
 */
public class ApkSignatureUtils {
    private static final String TAG = "ApkSignatureUtils";
    private static final String MANIFEST_ENTRY = "AndroidManifest.xml";

    /**
     * The application label shown to the user, or the package name when it has none.
     */
    public static String getApplicationName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = pm.getApplicationLabel(info);
            if (label != null) {
                return label.toString();
            }
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getApplicationName", e.toString());
        }
        return context.getPackageName();
    }

    /**
     * MD5 (lower-case hex) of the first certificate that signs the apk's manifest entry, or null when
     * the apk cannot be read or the entry is unsigned. The entry has to be read to its end before its
     * certificates are known.
     */
    public static String getSignaturesMd5HashFromApk(String apkPath) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            JarEntry entry = jarFile.getJarEntry(MANIFEST_ENTRY);
            if (entry == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            InputStream in = jarFile.getInputStream(entry);
            try {
                while (in.read(buffer) != -1) {
                    // read through so the signature is checked
                }
            } finally {
                in.close();
            }
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(certs[0].getEncoded());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            LogPrinter.print(TAG, "getSignaturesMd5HashFromApk", e.toString());
            return null;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
