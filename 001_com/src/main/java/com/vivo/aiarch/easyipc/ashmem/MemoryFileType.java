/*
 * Passes bytes through a Parcel by copying them into a MemoryFile and writing the length followed
 * by a duplicated file descriptor; readData reads that pair back and streams the bytes from the
 * descriptor. A length of 0 in place of the pair means no data. The writer holds its MemoryFile
 * until close, which readData also calls in its finally block.
 */
package com.vivo.aiarch.easyipc.ashmem;

import android.os.MemoryFile;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.log.Logger;
import app.util3.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Method;

public class MemoryFileType implements SharedMemoryType {
    private static final String TAG = "b";
    private MemoryFile memoryFile;

    @Override
    public byte[] readData(@NonNull Parcel in) {
        // A size of 0 or less, as writeData puts on failure, means no descriptor follows.
        int size = in.readInt();
        if (size <= 0) {
            Logger.warn("MemoryFileType read size <= 0");
            return null;
        }
        Logger.debug("MemoryFileType read size:" + size);
        ParcelFileDescriptor pfd = in.readFileDescriptor();
        if (pfd != null) {
            FileInputStream in2 = null;
            try {
                in2 = new FileInputStream(pfd.getFileDescriptor());
                // Reads in chunks of at most 8192 bytes and never past size: for size 20000 the
                // reads ask for 8192, 8192 and 3616; for size 100 one 100-byte buffer is used.
                int chunk = Math.min(size, 8192);
                ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
                byte[] buffer = new byte[chunk];
                int read = 0;
                while (read < size) {
                    int n = in2.read(buffer, 0, Math.min(buffer.length, size - read));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                }
                // A short stream still returns the bytes it got, so the result can be shorter than
                // size.
                if (read != size) {
                    Logger.warn("MemoryFileType read error[read:" + read + ", size:" + size);
                }
                return out.toByteArray();
            } catch (Exception e) {
                Logger.error("MemoryFileType read error", e);
            } finally {
                IoUtils.closeQuietly(TAG, in2);
                IoUtils.closeQuietly(TAG, pfd);
                close();
            }
        }
        Logger.debug("MemoryFileType read pfd is null");
        return null;
    }

    @Override
    public void writeData(@NonNull byte[] data, @NonNull Parcel dest, int flags) {
        int length = data.length;
        if (length <= 0) {
            throw new IllegalArgumentException("data size is 0");
        }
        ParcelFileDescriptor fd = null;
        int start = dest.dataPosition();
        try {
            memoryFile = new MemoryFile(TAG, length);
            memoryFile.writeBytes(data, 0, 0, length);

            Method getFileDescriptor = MemoryFile.class.getDeclaredMethod("getFileDescriptor", (Class<?>[]) null);
            FileDescriptor memoryFileFD = (FileDescriptor) getFileDescriptor.invoke(memoryFile, (Object[]) null);
            fd = ParcelFileDescriptor.dup(memoryFileFD);

            dest.writeInt(length);
            dest.writeFileDescriptor(fd.getFileDescriptor());
        } catch (Exception e) {
            close();
            // Writes a 0 length only if nothing was written yet, so the reader does not expect a
            // descriptor; if the length went out first, it is left as is.
            if (dest.dataPosition() == start) {
                dest.writeInt(0);
            }
            Logger.error("MemoryFileType write error", e);
        } finally {
            IoUtils.closeQuietly(TAG, fd);
        }
    }

    @Override
    public void close() {
        if (memoryFile != null) {
            memoryFile.close();
            memoryFile = null;
        }
    }
}
