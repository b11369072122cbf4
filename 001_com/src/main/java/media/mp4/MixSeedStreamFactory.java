/*
 * Serves a byte range of the seed by chaining pieces already in the local seed file with pieces
 * fetched from the server, in segment order. The files object splits the requested range into
 * local and remote segments, and each segment becomes a lazily opened source in one chained
 * stream. A read listener writes the bytes passed to it back into the seed file at the source's
 * start offset and records the growing segment in files, so later requests can be served locally.
 * Server responses that report a total length push it into files through setTotalSize.
 */
package media.mp4;

import android.util.Pair;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import player.log.ProxyLog;

public class MixSeedStreamFactory implements SeedStreamFactory {
    Files files;
    String tag;

    public MixSeedStreamFactory(Files files, String tag) {
        this.files = files;
        this.tag = tag;
    }

    /**
     * Creates the seed file and its parent directories on first use, so the file sources and the
     * listener can both open it.
     */
    private File seedFile() throws IOException {
        File file = new File(files.seedPath());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    @Override
    public InputStream openRange(long start, long end) throws IOException {
        ProxyLog.info("MovieSeedSteamMixFactory", "sample_video dowlown seed with mix[" + start + "-" + end + "],tag:" + tag);
        if (files == null) {
            throw new IOException("files is null");
        }
        if (files.isCursorOutSeedBounds(start)) {
            throw new IOException("position is outbound");
        }
        //根据要获取的位置，和终点节点，计算出文件已有的segment，和服务端还没有下载的segment
        Pair<List<Segment>, List<Segment>> splitPair = files.createSeedSegmentsByPosition(start, end);
        // Records each segment's origin, true for local and false for server; the merged list is
        // then sorted so the chain reads segments in order.
        Map<Segment, Boolean> segmentMap = new HashMap<>();
        List<Segment> fileSegs = splitPair.first;
        List<Segment> serverSegs = splitPair.second;
        for (Segment segment : fileSegs) {
            segmentMap.put(segment, true);
        }
        for (Segment segment : serverSegs) {
            segmentMap.put(segment, false);
        }
        List<Segment> segments = new ArrayList<>();
        segments.addAll(fileSegs);
        segments.addAll(serverSegs);
        Collections.sort(segments);
        Vector<ChainedInputStream.Source2> vector = new Vector<>(segments.size());
        String segStringTag = "";
        // Builds only a log line naming each segment's origin.
        for (Segment segment : segments) {
            boolean fromFile = segmentMap.get(segment);
            segStringTag += (fromFile ? "file:" : "server:") + segment.toString() + " ";
        }
        ProxyLog.info("MovieSeedSteamMixFactory", "sample_video " + tag + " segs:" + segStringTag);
        for (Segment segment : segments) {
            if (segmentMap.get(segment)) {
                // Local segment: opened only when the chain reaches it, reading that range of the
                // seed file; getSize reports the segment's start, which the listener uses as the
                // file write offset.
                ChainedInputStream.Source2 source = new ChainedInputStream.Source2() {

                    @Override
                    public InputStream open() throws IOException {
                        FileSeedFactory factory = new FileSeedFactory(seedFile(), tag);
                        return factory.openRange(segment.start, segment.end);
                    }

                    @Override
                    public boolean isTracked() {
                        return false;
                    }

                    @Override
                    public long getSize() {
                        return segment.start;
                    }
                };
                vector.add(source);
            } else {
                // Server segment: fetches the range over HTTP, and the anonymous subclass forwards
                // any total length it learns to this factory so files can store it.
                ChainedInputStream.Source2 source = new ChainedInputStream.Source2() {

                    @Override
                    public InputStream open() throws IOException {
                        SeedStreamFactory factory = new ServerSeedStreamFactory(files.seedUri(), files.appId()) {
                            @Override
                            public void setTotalSize(long size) {
                                super.setTotalSize(size);
                                MixSeedStreamFactory.this.setTotalSize(size);
                            }
                        };
                        return factory.openRange(segment.start, segment.end);
                    }

                    @Override
                    public boolean isTracked() {
                        return true;
                    }

                    @Override
                    public long getSize() {
                        return segment.start;
                    }
                };
                vector.add(source);
            }
        }
        ChainedInputStream chainedStream = new ChainedInputStream(vector.elements());
        ChainedInputStream.ReadListener listener = new ChainedInputStream.ReadListener() {

            RandomAccessFile file;
            Segment current;
            ChainedInputStream.Source2 source;
            volatile boolean closed;

            @Override
            public void onRead(ChainedInputStream.Source2 source2, byte[] data, int off, int len) throws IOException {
                if (closed) {
                    ProxyLog.warn("MovieSeedSteamMixFactory", "sample_video seek position:" + source2.getSize() + " closed!");
                    return;
                }
                // A new source starts a new, empty segment at its start, e.g. start 1000 gives
                // [1000, 999]; the file is opened once and seeked to that start.
                if (source2 != source) {
                    source = source2;
                    current = new Segment(source.getSize(), source.getSize() - 1);
                    if (file == null) {
                        file = new RandomAccessFile(seedFile(), "rw");
                    }
                    ProxyLog.info("MovieSeedSteamMixFactory", "sample_video seek position:" + source.getSize());
                    file.seek(source.getSize());
                }
                if (closed) {
                    //close after seek
                    ProxyLog.warn("MovieSeedSteamMixFactory", "sample_video seek position:" + source2.getSize() + " closed!");
                    return;
                }
                if (file != null) {
                    file.write(data, off, len);
                }
                // Extends the inclusive end by the bytes just written, so 4096 bytes from start
                // 1000 yield [1000, 5095].
                if (current != null) {
                    current.end += len;
                }
                //同一个segment，每读一次recorder一次
                if (files != null && current != null) {
                    files.addSeedSegment(current);
                }
            }

            @Override
            public void close() throws IOException {
                // Set before the file is closed, so an onRead running at the same time returns
                // instead of writing to a closed file.
                closed = true;
                if (file != null) {
                    ProxyLog.info("MovieSeedSteamMixFactory", "sample_video download with mix closed,mCurrentDownloadSeg:" + current);
                    RandomAccessFile randomAccessFile = file;
                    randomAccessFile.close();
                    file = null;
                }

            }
        };
        return chainedStream.setListener(listener);

    }

    @Override
    public void setTotalSize(long size) {
        // Keeps the first known total; a later report never replaces a positive size.
        if (files.getSeedTotalSize() <= 0) {
            files.setSeedTotalSize(size);
        }
    }
}
