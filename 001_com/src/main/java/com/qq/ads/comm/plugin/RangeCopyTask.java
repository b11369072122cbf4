/*
 * Copies at most a fixed number of bytes from the task's input stream into the output file in 8 KB
 * chunks. It reports the file length as progress before the loop and after each write. If the copy
 * stops early, because the stream ends or the shared cancelled flag is set, copyTo returns error
 * code 4194304 with a message instead of 0.
 */
package com.qq.ads.comm.plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class RangeCopyTask extends StreamTask {

    private final long length;

    @Override
    protected int copyTo(final FileOutputStream output) throws ReadException, WriteException {
        InputStream input = this.input;
        long length = this.length;
        int code = 0;
        int bufferSize = 8 * 1024;
        byte buffer[] = new byte[bufferSize];
        int read;
        progress.report(file.length());
        while (length > 0 && !cancelled.get()) {
            // Never requests more than remains, so the copy stops exactly at the end of the range
            // even if the stream has more data.
            bufferSize = (int) Math.min(length, buffer.length);
            try {
                read = input.read(buffer, 0, bufferSize);
            } catch (IOException e) {
                throw new ReadException(e);
            }
            // A read of 0 or -1, or cancellation noticed after a read, ends the loop; in that case
            // the bytes just read are not written.
            if (read > 0 && !cancelled.get()) {
                length -= read;
                try {
                    output.write(buffer, 0, read);
                } catch (IOException e) {
                    throw new WriteException(e);
                }
                progress.report(file.length());
            } else {
                break;
            }
        }
        // the stream ended or was cancelled before the expected number of bytes was copied
        if (length != 0) {
            code = 4194304;
            errorMessage = "NetworkErrInputStreamDoesNotSupportEnoughBytesAsExpected ";
        }
        return code;
    }

    @Override
    public int getRemaining() {
        if (length <= 0) {
            return 0;
        }
        return super.getRemaining();
    }

    public RangeCopyTask(InputStream input, long rangedLength,
                         File file, TaskCallback callback) {
        super(input, file, callback);
        this.length = rangedLength;
    }
}
