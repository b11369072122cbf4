/*
 * Reads PNG-style data as a sequence of chunks after checking the eight-byte PNG signature with
 * two ApngReader.check calls. parseChunks collects chunks until the reader reports nothing
 * available. isApng stops at the first chunk that readChunk maps to DeformerWallpaperProcessor and
 * turns every IOException into false. isApngFile wraps a file stream for isApng and closes it
 * afterwards, and readChunk picks the chunk class from the tag and lets that class read its own
 * body.
 */
package com.qq.ads.comm.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ApngParser {
    /**
     * A bad signature throws ApngFormatException, and a truncated chunk surfaces as readChunk's
     * IOException, so callers get either the full list or an exception.
     */
    public static List<Chunk> parseChunks(ApngReader is) throws IOException {
        if (!is.check("\u0089PNG") || !is.check("\r\n\u001a\n")) {
            throw new ApngFormatException();
        }
        List<Chunk> chunks = new ArrayList<Chunk>();
        while (is.available() > 0) {
            chunks.add(readChunk(is));
        }
        return chunks;
    }

    /**
     * Reading advances the reader, so a caller that passes an ApngReader gets it back moved past
     * every chunk examined.
     */
    public static boolean isApng(ByteSource source) {
        ApngReader wrapped;
        if (source instanceof ApngReader) {
            wrapped = (ApngReader) source;
        } else {
            wrapped = new ApngReader(source);
        }
        try {
            if (!wrapped.check("\u0089PNG") || !wrapped.check("\r\n\u001a\n")) {
                throw new ApngFormatException();
            }
            while (wrapped.available() > 0) {
                if (readChunk(wrapped) instanceof DeformerWallpaperProcessor) {
                    return true;
                }
            }
        } catch (IOException e) {
            // Format errors return false silently, while other I/O errors are printed and also
            // return false.
            if (!(e instanceof ApngFormatException)) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isApngFile(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return isApng(new StreamByteSource(is));
        } catch (Exception e) {
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Chunk readChunk(ApngReader is) throws IOException {
        // Field order matters: length, then tag, then body, then CRC must follow the stream
        // layout.
        final int len = is.readLength();
        final int tag = is.readTag();
        Chunk chunk;
        if (tag == DeformerWallpaperProcessor.TYPE) {
            chunk = new DeformerWallpaperProcessor();
        } else if (tag == FrameControlChunk.TYPE) {
            chunk = new FrameControlChunk();
        } else if (tag == FrameDataChunk.TYPE) {
            chunk = new FrameDataChunk();
        } else if (tag == ImageDataChunk.TYPE) {
            chunk = new ImageDataChunk();
        } else if (tag == ImageEndChunk.TYPE) {
            chunk = new ImageEndChunk();
        } else if (tag == ImageHeaderChunk.TYPE) {
            chunk = new ImageHeaderChunk();
        } else {
            // Unrecognised tags are parsed with the base Chunk rather than rejected.
            chunk = new Chunk();
        }
        chunk.length = len;
        chunk.tag = tag;
        chunk.parse(is);
        // The CRC is stored as read and is not checked against the chunk data here.
        chunk.crc = is.readInt();
        return chunk;
    }

    static class ApngFormatException extends IOException {

        ApngFormatException() {
            super("APNG Format error");
        }
    }
}
