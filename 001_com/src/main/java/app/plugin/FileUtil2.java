package app.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.vivo.lightloader.loader.oat.OatHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the plugin loader.
 */
public class FileUtil2 {
    /**
     * Name of the per-instruction-set directories (oat/<isa>, lib/<isa>), e.g. "arm64".
     */
    public static final String oatDirName = OatHelper.getInstructionSet();

    /**
     * Writes the stream into the file, making its parent directories first and replacing what was
     * there. The stream is not closed.
     */
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Deletes the file, or the directory with everything in it. Returns false if anything stayed.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && ok;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String md5Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Lower-case hex digest of the file's content with the given algorithm (e.g. "SHA-256").
     */
    public static String getFileDigest(File file, String algorithm) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    /**
     * MD5 (hex) of the first signing certificate of an installed package; "" when the package is
     * not installed or unsigned.
     */
    @SuppressWarnings("deprecation")
    public static String getPackageSignatureMd5(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                return md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            // not installed: no signature
        }
        return "";
    }

    /**
     * MD5 (hex) of the certificate the APK's entries are signed with (JAR signature); "" when the
     * APK carries none.
     */
    public static String getApkSignatureMd5(File apk) throws IOException, java.security.cert.CertificateEncodingException {
        JarFile jar = new JarFile(apk, true);
        try {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Certificates are known only after the entry has been read to its end.
                InputStream in = jar.getInputStream(entry);
                try {
                    while (in.read(buffer) != -1) {
                        // read through
                    }
                } finally {
                    in.close();
                }
                Certificate[] certs = entry.getCertificates();
                if (certs != null && certs.length > 0) {
                    return md5Hex(certs[0].getEncoded());
                }
            }
        } finally {
            jar.close();
        }
        return "";
    }

    /**
     * Copies the APK's native libraries for the instruction set {@code isa} (lib/<abi>/*.so) into
     * destDir/<isa>/.
     */
    public static void extractLibs(File apk, String isa, String destDir) throws IOException {
        ZipFile zip = new ZipFile(apk);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith("lib/") || !name.endsWith(".so")) {
                    continue;
                }
                String[] parts = name.split("/");
                if (parts.length != 3 || !isa.equals(instructionSetOf(parts[1]))) {
                    continue;
                }
                InputStream in = zip.getInputStream(entry);
                try {
                    copyStreamToFile(in, new File(new File(destDir, isa), parts[2]));
                } finally {
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    /** Instruction set of an ABI directory name, e.g. "arm64-v8a" gives "arm64". */
    private static String instructionSetOf(String abi) {
        if (abi.startsWith("arm64")) {
            return "arm64";
        } else if (abi.startsWith("armeabi")) {
            return "arm";
        } else if (abi.equals("x86_64")) {
            return "x86_64";
        } else if (abi.equals("x86")) {
            return "x86";
        }
        return abi;
    }
}
