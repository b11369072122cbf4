/*
 * Reads cached resource bytes from the file at Files.path(), starting at the segment start given
 * to begin and moving a cursor forward by each read. Files limits the cursor through
 * isCursorOutBounds and available, so reads stop at the bytes it reports. The file is opened
 * lazily at the cursor and, after an error or close, reopened there on the next read.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.PlayerException;

import lombok.SneakyThrows;

import player.log.ProxyLog;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class DiskBytesReader implements BytesReader {
    private Segment currentSegment;
    private RandomAccessFile file;
    private Map<String, Object> extras;
    private Files source;
    private long position;

    @Override
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

    public DiskBytesReader(Files files) {
        this.extras = new HashMap();
        this.source = files;
    }

    @Override
    public void close() {
        if (this.file != null) {
            Utils.closeQuietly(this.file);
            this.file = null;
        }
    }

    /**
     * Only the first call takes effect; later calls keep the original segment and position.
     */
    @Override
    public void begin(Segment segment) {
        if (this.currentSegment == null) {
            this.currentSegment = segment;
            this.position = segment.start;
        }
    }

    /**
     * Returns -1 when Files has no bytes at the cursor, or on any I/O error, which also closes the
     * file. Otherwise it reads up to the smaller of buffer.length and available; with 100
     * available and a 4096-byte buffer, at most 100 are read.
     */
    @Override
    public int read(byte[] buffer) {
        int result = -1;
        if (this.source.isCursorOutBounds(this.position)) {
            return -1;
        }
        long available = this.source.available(this.position);
        if (available <= 0) {
            return -1;
        }
        try {
            if (this.file == null) {
                this.file = new RandomAccessFile(this.source.path(), "r");
                this.file.seek(this.position);
            }
            if (available > ((long) buffer.length)) {
                available = (long) buffer.length;
            }
            result = this.file.read(buffer, 0, (int) available);
            return result;
        } catch (Exception e) {
            ProxyLog.warnWithException("BytesReaderDisk", e.getMessage(), e);
            Utils.closeQuietly(this.file);
            this.file = null;
            return -1;
        } finally {
            // Position moves only on a non-negative result, so end of file or failure leaves the
            // cursor in place.
            if (result > -1) {
                this.position += (long) result;
            }
        }
    }


    /**
     * Like read(byte[]) but capped by length and writing at offset; an I/O error closes the file
     * and is rethrown as PlayerException 1001 instead of returning -1.
     */
    @Override
    @SneakyThrows
    public int read(byte[] buffer, int offset, int length) {
        int result = -1;
        if (this.source.isCursorOutBounds(this.position)) {
            return -1;
        }
        long available = this.source.available(this.position);
        if (available <= 0) {
            return -1;
        }
        try {
            if (this.file == null) {
                this.file = new RandomAccessFile(this.source.path(), "r");
                this.file.seek(this.position);
            }
            if (available < ((long) length)) {
                length = (int) available;
            }
            result = this.file.read(buffer, offset, length);
            return result;
        } catch (Exception e) {
            ProxyLog.warnWithException("BytesReaderDisk", e.getMessage(), e);
            Utils.closeQuietly(this.file);
            this.file = null;
            throw new PlayerException(1001, "READ_FILE_Exception", e);
        } finally {
            if (result > -1) {
                this.position += (long) result;
            }
        }
    }

    @Override
    public Segment segment() {
        return this.currentSegment;
    }

    @Override
    public long position() {
        return this.position;
    }
}
