/*
 * Reads an InputStream to its end into a byte array in 1024-byte chunks, and always closes the
 * input in the finally block. Read errors are swallowed, and the bytes read before the failure are
 * returned.
 */
package commonutil;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {
    public static byte[] readAllBytes(final InputStream input) {
        final int buffer = 0x400;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] bytes = new byte[buffer];
            int rsz;
            // The loop stops only when read returns -1 at end of stream; a read of 0 bytes just
            // loops again.
            while ((rsz = input.read(bytes)) > -1) {
                out.write(bytes, 0, rsz);
            }
            out.flush();
        } catch (Exception ex) {
        } finally {
            BaseUtils.closeQuietly(input);
        }

        return out.toByteArray();
    }
}
