/*
 * Lets ZipInputStream read entries whose stored CRC does not match their data. remainingSize
 * tracks the unread part of the current entry, so read can hand back the final chunk when the base
 * class rejects the CRC. getNextEntry retries once after a ZipException and otherwise ends the
 * entry list with null, and close never throws.
 */
package app.backup;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import app.log.AppLog;

/*************************
 * this class can decompressed the zip file without check CRC.
 *
 ****************************/
public class NoCrcZipInputStream extends ZipInputStream {
    private final String tag = "ZipInputStreamWithoutCRC";
    /**
     * Bytes of the current entry not yet returned, starting from the size in its header.
     */
    private long remainingSize = 0;
    private int lastRead = 0;

    public NoCrcZipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "close() throwException ", e);
        }
    }

    @Override
    public ZipEntry getNextEntry() throws IOException {
        ZipEntry zipEntry = null;
        try {
            zipEntry = super.getNextEntry();
            if (zipEntry != null) {
                remainingSize = zipEntry.getSize();
            }
        } catch (ZipException e) {
            // One more attempt is made, and if that also fails, null ends the caller's entry loop.
            AppLog.errorWithThrowable(tag, "getNextEntry throwZipException ", e);
            try {
                zipEntry = super.getNextEntry();
            } catch (ZipException | EOFException e1) {
                zipEntry = null;
                AppLog.errorWithThrowable(tag, "getNextEntry throw ZipException | EOFException ", e1);
            }
        } catch(Exception e) {
            zipEntry = null;
            AppLog.errorWithThrowable(tag, "getNextEntry throwException ", e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
        }
        return zipEntry;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            lastRead = super.read(b, off, len);
            remainingSize -= lastRead;
            return lastRead;
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "read(byte[] b, int off, int len) throwException ", e);
            // A CRC mismatch is masked by returning the bytes of the last stored chunk, or end of
            // stream; any other I/O error is passed on to the caller.
            if (e.getMessage() != null && e.getMessage().contains("invalid entry CRC")) {
                // For an entry of 10000 bytes read 4096 at a time, remainingSize is 1808 before
                // the last read, which copies those 1808 bytes and then throws, so 1808 is
                // returned and the counter is cleared.
                int count = remainingSize > 0 ? (int) remainingSize : -1;
                remainingSize = 0;
                return count;
            } else if (e instanceof IOException) {
                // pass other I/O errors on
                throw (IOException) e;
            }
            // Errors that are neither I/O errors nor CRC mismatches end the entry as if at end of
            // stream.
            return -1;
        }
    }
}
