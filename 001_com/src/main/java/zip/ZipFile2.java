/*
 * Copies a buffer's remaining bytes and unzips every non-directory entry into memory at
 * construction, so an unreadable archive fails there with an IOException. getEntries lists the
 * entries, and getInputStream serves each entry's stored bytes without touching the archive again.
 */
package zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A zip archive held in memory: the file entries are read once, in archive order, when it is
 * built.
 */
public class ZipFile2 {
    private final List<ZipEntry2> entries = new ArrayList<>();

    public ZipFile2(ByteBuffer buffer) throws IOException {
        // The duplicate has its own position, so reading from it leaves the caller's buffer
        // position where it was.
        ByteBuffer source = buffer.duplicate();
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            byte[] chunk = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are skipped and never appear in the list.
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int n;
                // read gives -1 at the end of the current entry, which ends this copy loop.
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                }
                entries.add(new ZipEntry2(entry.getName(), out.toByteArray()));
            }
        }
    }

    /**
     * The live list is returned, so a caller's change to it alters this archive's entries.
     */
    public List<ZipEntry2> getEntries() {
        return entries;
    }

    public InputStream getInputStream(ZipEntry2 entry) {
        // Every call gives a new stream over the same byte array, starting at its first byte.
        return new ByteArrayInputStream(entry.data);
    }
}
