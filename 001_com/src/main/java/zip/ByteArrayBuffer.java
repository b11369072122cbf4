package zip;

import java.io.ByteArrayOutputStream;

/**
 * Growable byte buffer used to copy a zip entry into memory.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
}
