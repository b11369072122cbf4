/*
 * Reads the bytes of one segment, in order, from a cached file and fetches from the network
 * wherever the cache has a gap. begin fixes the start offset once. Each read call then tries three
 * sources in turn: the active fetcher's buffer, the file on disk, and a new fetcher started at the
 * first blank range. Whatever is returned advances the shared offset. Extras stored with putExtra
 * are copied onto every new fetcher, and close releases the file handle and stops the fetcher.
 */
package popcorn.reader;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.Files;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import fetch.SegmentCallback;
import reader.ReadBuffer;

import player.log.ProxyLog;

public class SegmentReader implements BytesReader {
    /**
     * Receives bytes from the current fetcher and is renewed each time a fetcher is replaced, so
     * each new fetch writes into a fresh buffer.
     */
    private SegmentCallback buffer;
    private Files files;
    /**
     * Absolute position of the next byte to return; it grows only by successful reads.
     */
    private long offset;
    private Segment currentSegment;
    private Fetcher fetcher;
    /**
     * Only the first fetch keeps the share_url extra and gets a retry.
     */
    private boolean fetchStarted = false;
    private RandomAccessFile randomAccessFile;
    private Map<String, Object> params = new HashMap<>();

    public SegmentReader(Files files) {
        this.files = files;
        this.buffer = new ReadBuffer(512 * 1000, 0);
    }

    @Override
    public void putExtra(String key, Object value) {
        // Empty keys are ignored, and a null value deletes the entry instead of storing null.
        if (TextUtils.isEmpty(key)) return;
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public Object getParam(String key) {
        return TextUtils.isEmpty(key) ? null : params.get(key);
    }

    @Override
    public void close() {
        Utils.closeQuietly(randomAccessFile);
        // The buffer is closed only when a fetcher exists, since otherwise nothing was started on
        // it.
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
        }
        randomAccessFile = null;
    }

    @Override
    public void begin(Segment segment) {
        // Only the first segment is taken; later calls change neither the segment nor the
        // position.
        if (currentSegment != null) return;
        currentSegment = segment;
        offset = segment.start;
    }

    @Override
    public int read(byte[] buff) {
        int readed = -1;
        try {
            if (files.isCursorOutBounds(offset)) return -1;
            // Buffered bytes are used only while the fetcher's range covers the current offset.
            if (fetcher != null && fetcher.segment().contains(offset)) {
                readed = buffer.readInto(buff, null);
            }
            if (readed > -1) return readed;
            long available = files.available(offset);
            if (available > 0) {
                try {
                    // The file is opened lazily and seeked once; later reads rely on its own
                    // pointer advancing with offset.
                    if (randomAccessFile == null) {
                        randomAccessFile = new RandomAccessFile(files.path(), "r");
                        randomAccessFile.seek(offset);
                    }
                    if (available > buff.length) available = buff.length;
                    // don't read past the start of the range another fetcher is downloading
                    if (fetcher != null && !fetcher.isSeekable() && !buffer.closed()) {
                        long fetchStart = fetcher.segment().start;
                        // For example, offset 100, fetch start 150 and 80 bytes available give
                        // available = 50, so the read stops at 150.
                        if (offset < fetchStart && offset + available > fetchStart) {
                            available = fetchStart - offset;
                            ProxyLog.error("BytesReaderShare", " otherdownload update the files" + files.cacheKey());
                        }
                    }
                    readed = randomAccessFile.read(buff, 0, (int) available);
                } catch (Exception e) {
                    ProxyLog.warnWithException("BytesReaderShare", e.getMessage(), e);
                    Utils.closeQuietly(randomAccessFile);
                    randomAccessFile = null;
                }
            }
            if (readed > -1) return readed;

            // Closing here forces a fresh seek the next time bytes come from the file, because
            // buffer reads move offset without moving the file pointer.
            if (randomAccessFile != null) {
                Utils.closeQuietly(randomAccessFile);
                randomAccessFile = null;
            }

            if (files.isCursorOutBounds(offset)) {
                return -1;
            }
            Segment blankSegment = files.blank(offset);
            if (blankSegment != null) {
                // The gap is trimmed to begin at the current offset so the fetch starts exactly
                // where reading stands.
                blankSegment.start = offset;
                if (fetcher != null) {
                    fetcher.stop();
                    buffer.close();
                    buffer = buffer.renew();
                }
                fetcher = files.newFetcher();
                fetcher.putExtras(params);
                fetcher.fetchSegment(blankSegment, buffer);
                if (!fetchStarted) {
                    fetchStarted = true;
                    fetcher.start();
                    readed = buffer.readInto(buff, null);
                    // A negative result from the very first fetch triggers one retry with
                    // share_url cleared; any other result is returned at once.
                    if (readed < 0) {
                        // first fetch gave nothing: retry without the shared url
                        fetcher.stop();
                        buffer.close();
                        buffer = buffer.renew();
                        fetcher = files.newFetcher();
                        fetcher.putExtras(params);
                        fetcher.fetchSegment(blankSegment, buffer);
                        fetcher.putExtra("share_url", null);
                    } else {
                        return readed;
                    }
                } else {
                    fetcher.putExtra("share_url", null);
                }
                fetcher.putExtra("keepAliveCtrl", getParam("keepAliveCtrl"));
                fetcher.start();
                readed = buffer.readInto(buff, null);
            }

        } finally {
            // Runs on every return path, so offset moves by exactly the bytes handed out and stays
            // put on -1.
            if (readed > -1) {
                offset += readed;
            }
        }
        return readed;
    }

    @Override
    public Segment segment() {
        return currentSegment;
    }

    @Override
    public long position() {
        return offset;
    }
}
