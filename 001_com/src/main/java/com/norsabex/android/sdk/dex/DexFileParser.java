/*
 * Turns raw bytes into a dex object. Bytes starting with "dex" are wrapped directly, and bytes
 * starting with "PK" are read as a zip archive from which the first .dex entry not yet recorded by
 * the listener is extracted and wrapped. The listener keeps the names already taken, so repeated
 * calls on one archive yield its dex entries one per call. Null is returned once no format matches
 * or nothing is left, and the listener is then marked finished.
 */
package com.norsabex.android.sdk.dex;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import cache.state.DexLoadListener;
import zip.ByteArrayBuffer;
import zip.ZipEntry2;
import zip.ZipFile2;

public class DexFileParser implements DexFile2 {


    public static DexFile2 openDexFile(byte[] buf, DexLoadListener dexLoadListener) {

        // Fewer than three bytes can hold neither magic. The IOException escapes unchecked through
        // sneakyThrow even though this method declares no throws clause.
        if (buf.length < 3)
            throw sneakyThrow(new IOException("File too small to be a dex/zip"));
        // ISO-8859-1 maps each byte to exactly one char, so this compares the first three bytes
        // with the ASCII letters.
        if ("dex".equals(new String(buf, 0, 3, StandardCharsets.ISO_8859_1))) {

            dexLoadListener.setFinished(true);

            ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
            DexFileImpl dexFile = new DexFileImpl(byteBuffer);

            return dexFile;

        } else if ("PK".equals(new String(buf, 0, 2, StandardCharsets.ISO_8859_1))) {
            try {
                ZipFile2 zipFile = new ZipFile2(ByteBuffer.wrap(buf));
                if (dexLoadListener.getLoadedDexNames().size() == 0) {
                    for (ZipEntry2 i : zipFile.getEntries()) {
                        i.getName().endsWith(".dex");
                    }
                }
                for (ZipEntry2 i : zipFile.getEntries()) {
                    String name = i.getName();
                    boolean isDex = name.endsWith(".dex");
                    if (!isDex)
                        continue;
                    if (dexLoadListener.isDexLoaded(name)) {
                        continue;
                    }
                    // The name is recorded before reading. An entry whose read or parse throws is
                    // therefore skipped on later calls, and the loop in this call moves on to the
                    // next entry.
                    dexLoadListener.addLoadedDex(name);
                    try (InputStream in = zipFile.getInputStream(i);) {
                        ByteArrayBuffer buffer = new ByteArrayBuffer();
                        byte[] buf2 = new byte[1024];
                        // Copies the entry stream in 1024-byte chunks until read returns 0 or -1.
                        int j = in.read(buf2);
                        while (j > 0) {
                            buffer.write(buf2, 0, j);
                            j = in.read(buf2);
                        }
                        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer.toByteArray());
                        DexFileImpl dexFile = new DexFileImpl(byteBuffer);
                        return dexFile;
                    } catch (Throwable e) {
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Reached when neither magic matches, when opening the archive throws, or when every dex
        // entry is already recorded or failed to read.
        dexLoadListener.setFinished(true);
        return null;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is rethrown unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)", a line
        // that is never reached.
        throw (T) thrown;
    }

}
