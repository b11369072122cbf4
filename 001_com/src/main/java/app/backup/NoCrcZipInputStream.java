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
    private long remainingSize = 0;
    private int lastRead = 0;

    /**
     * Tolerates entries whose stored CRC does not match the data instead of failing the whole
     * extraction.
     */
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
                // Remembers the declared size so read can report the bytes still due when the CRC
                // check fails.
                remainingSize = zipEntry.getSize();
            }
        } catch (ZipException e) {
            AppLog.errorWithThrowable(tag, "getNextEntry throwZipException ", e);
            // One retry after a ZipException; if the retry fails too, null is returned and
            // iteration ends.
            try {
                zipEntry = super.getNextEntry();
            } catch (ZipException | EOFException e1) {
                zipEntry = null;
                AppLog.errorWithThrowable(tag, "getNextEntry throw ZipException | EOFException ", e1);
            }
        } catch(Exception e) {
            zipEntry = null;
            AppLog.errorWithThrowable(tag, "getNextEntry throwException ", e);
        }
        return zipEntry;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        try {
            lastRead = super.read(b, off, len);
            remainingSize -= lastRead;
            return lastRead;
        } catch (Exception e) {
            AppLog.errorWithThrowable(tag, "read(byte[] b, int off, int len) throwException ", e);
            // A CRC mismatch is masked by returning the remaining declared byte count; any other
            // failure is reported as end of stream.
            if (e.getMessage() != null && e.getMessage().contains("invalid entry CRC")) {
                return (int) remainingSize;
            } else {
                // filter other exception
                return -1;
            }
        }
    }
}
