/*
 * Tracks which byte ranges of one cache file have been downloaded, plus an optional companion seed
 * file at path + ".seed". That state is kept as a Java-serialized record in a sibling ".des" file,
 * which the constructor reloads. Every range query goes through fetched(), which first checks that
 * the data file still exists and drops all ranges if it does not. Fetchers made by newFetcher()
 * add new ranges to the shared copy-on-write list from their progress callbacks. They call
 * serial2disk() on stop, error and success, and range fetchers also call it on finish.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.Keep;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import player.log.ProxyLog;
import popcorn.reader.SegmentReader;

@Keep
public class Files {
    public final static int FETCH_TYPE_DEFAULT = 0;
    public final static int FETCH_TYPE_RANGE = 1;

    private static final String TAG = "Files";


    private File file;

    private String path;

    /**
     * Full resource size, -1 while unknown; it is filled from the persisted record or from the
     * first fetcher that starts.
     */
    private long totalSize;

    private String cacheKey;

    private String appId;

    /**
     * Downloaded ranges in arrival order, possibly overlapping or adjacent; copy-on-write, so
     * callers can take snapshots while fetcher callbacks append.
     */
    private CopyOnWriteArrayList<Segment> fetchedSegments;

    private String contentType;

    private Map<String, String> headers;

    private long limitBufferSize;

    /**
     * When false, newFetcher ignores the requested type and always builds the disk fetcher.
     */
    private boolean useRangeFetch;

    private String seedUri;

    /**
     * Ranges held in the seed file, tracked like fetchedSegments and persisted inside the .des
     * record as an encoded blob.
     */
    private CopyOnWriteArrayList<Segment> seedFetchedSegments;

    private long seedTotalSize;

    private String uri;

    /**
     * Cleared when a persisted record with a known size exists but the seed file is gone;
     * setSeedUri then refuses non-empty seed URIs.
     */
    private boolean canUseSeed = true;

    public Files(String path, String appid) {
        this(new File(path), appid);
    }

    public Files(File file, String appid) {
        this.totalSize = -1L;
        this.contentType = "";
        this.canUseSeed = true;
        // An empty app id falls back to a fixed default, so the PlayerService settings lookup
        // below always has a key.
        if (TextUtils.isEmpty(appid)) {
            appid = "com.vivo.popcorn";
        }

        this.appId = appid;
        this.file = file;
        this.path = file.getAbsolutePath();
        this.fetchedSegments = new CopyOnWriteArrayList<>();
        this.useRangeFetch = PlayerService.get(appid).settings().getSettings().isUseRangeFetch();
        this.limitBufferSize = 819200L;
        // Restore persisted ranges from the .des sidecar; with no record, make sure an empty data
        // file and its directories exist.
        SerialInfo serialInfo = SerialInfo.from(this.path);
        if (serialInfo != null) {
            this.importSerialInfo(serialInfo);
        } else {
            try {
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    file.createNewFile();
                }
            } catch (Exception e) {
                ProxyLog.warnWithException("Files", e.getMessage(), e);
            }
        }

        // The seed list must exist before importSeedSerialInfo, which appends to it.
        this.seedFetchedSegments = new CopyOnWriteArrayList<>();
        if (serialInfo != null) {
            this.importSeedSerialInfo(Files.SeedSerialInfo.from(serialInfo));
        }

        if (serialInfo != null && serialInfo.totalSize > 0L && !this.checkSeedExists()) {
            this.canUseSeed = false;
        }

    }

    /**
     * Returns how many contiguous bytes are available from cursor, or -1 if cursor lies in no
     * fetched range. The sorted ranges are walked: the first range containing cursor is taken, and
     * later ranges that overlap or touch it (start at most end + 1) extend it, stopping at the
     * first gap. Example: [0,99],[100,199],[250,300] with cursor 50 grows to [0,199] and returns
     * 199 - 50 + 1 = 150.
     */
    private static long availableInternal(long cursor, List<Segment> sources) {
        if (sources.isEmpty()) {
            return -1L;
        }
        Collections.sort(sources);
        Segment available = null;
        for (Segment segment : sources) {
            if (segment.invalidSize()) {
                continue;
            }
            // If a range starting past cursor comes before any match, cursor sits in a gap, so the
            // loop falls through to break and the result is -1.
            if (available == null) {
                if (segment.start <= cursor) {
                    if (segment.contains(cursor)) {
                        available = segment;
                    }
                    continue;
                }
            } else if (segment.start <= available.end + 1L) {
                if (!segment.in(available)) {
                    available = new Segment(available.start, segment.end);
                }
                continue;
            }
            break;
        }
        return available == null ? -1L : available.end - cursor + 1L;
    }

    /**
     * Clamps ranges in place to end at threshold: ranges starting after it are removed, and
     * open-ended (-1) or longer ones get their end set to threshold. Callers pass freshly built
     * segments, so the stored ranges are not altered.
     */
    private static void filterByEnd(List<Segment> target, long threshold) {
        Iterator<Segment> iterator = target.iterator();

        while (iterator.hasNext()) {
            Segment segment = iterator.next();
            if (segment.start > threshold) {
                iterator.remove();
            } else if (segment.end == -1L || segment.end > threshold) {
                segment.end = threshold;
            }
        }
    }

    /**
     * Collapses ranges into disjoint runs, joining overlapping or adjacent ones and skipping null
     * or invalid entries. For example, [0,99],[100,199],[300,399] become [0,199],[300,399]. It
     * sorts the given list in place, so callers pass a copy.
     */
    private static ArrayList<Segment> mergeSegment(List<Segment> src) {
        ArrayList<Segment> target = new ArrayList<>();
        Collections.sort(src);
        Segment record = null;

        for (Segment segment : src) {
            if (segment != null && !segment.invalidSize()) {
                if (record == null) {
                    record = segment;
                } else if (!segment.in(record)) {
                    if (segment.start > record.end + 1L) {
                        target.add(record);
                        record = segment;
                    } else {
                        record = new Segment(record.start, segment.end);
                    }
                }
            }
        }

        if (record != null) {
            target.add(record);
        }

        return target;
    }

    /**
     * Drops every recorded range; used when the data file has disappeared.
     */
    private void reset() {
        this.fetchedSegments = new CopyOnWriteArrayList<>();
    }

    private void resetSeed() {
        this.seedFetchedSegments = new CopyOnWriteArrayList<>();
    }

    /**
     * Copy of the seed ranges; empty, with the stored list reset, when the seed file is missing.
     */
    private List<Segment> seedFetched() {
        return !this.checkSeedExists() ? new ArrayList<>() : new ArrayList<>(this.seedFetchedSegments);
    }

    /**
     * Ignores invalid ranges and ones already present by the list's equality check.
     */
    public void addSeedSegment(Segment segment) {
        if (!segment.invalidSize() && !this.seedFetchedSegments.contains(segment)) {
            this.seedFetchedSegments.add(segment);
        }

    }

    public String appId() {
        return this.appId;
    }

    public long available(long cursor) {
        return !this.checkExists() ? -1L : availableInternal(cursor, this.fetched());
    }

    /**
     * Finds the next missing range at or after cursor for a fetcher to download. It returns null
     * when cursor is past a known size or the file is complete. If the data file is missing,
     * everything from cursor on is blank. The end of a tail range is totalSize - 1, or -1 when the
     * size is unknown.
     */
    public Segment blank(long cursor) {
        if (!this.checkExists()) {
            return new Segment(cursor, this.totalSize > 0L ? this.totalSize - 1L : -1L);
        } else if (this.isCursorOutBounds(cursor)) {
            return null;
        } else if (this.complete()) {
            return null;
        } else {
            // Negative cursors are treated as the start of the file.
            if (cursor < 0L) {
                cursor = 0L;
            }

            List<Segment> sources = this.fetched();
            Collections.sort(sources);

            // Cursor skips past each range covering it, and the first range starting beyond it
            // bounds the gap. Example: ranges [0,99],[200,299] and cursor 50 move cursor to 100,
            // then return Segment(100, 200).
            for (Segment segment : sources) {
                if (segment.invalidSize()) {
                    continue;
                }

                if (segment.contains(cursor)) {
                    cursor = segment.end + 1L;
                } else if (segment.start > cursor) {
                    return new Segment(cursor, segment.start);
                }
            }

            // After skipping the last range, cursor may now sit past the end.
            if (this.isCursorOutBounds(cursor)) {
                return null;
            }

            return new Segment(cursor, this.totalSize > 0L ? this.totalSize - 1L : -1L);
        }
    }

    public String cacheKey() {
        return this.cacheKey;
    }

    /**
     * True when the whole segment lies in one contiguous available run from its start. A null or
     * invalid segment counts as not cached unless the file is complete.
     */
    public boolean cached(Segment segment) {
        if (this.complete()) {
            return true;
        } else {
            return segment != null && !segment.invalidSize() ? this.available(segment.start) >= segment.length() : false;
        }
    }

    /**
     * Side effect: a deleted data file wipes the in-memory ranges, so fetched(), length() and
     * available() report an empty cache rather than stale ranges.
     */
    public boolean checkExists() {
        if (!this.file.exists()) {
            this.reset();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule for the seed file: when it is missing, the seed ranges are discarded.
     */
    public boolean checkSeedExists() {
        File f = new File(this.seedPath());
        if (!f.exists()) {
            this.resetSeed();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Forgets the seed source entirely: its URI, size, ranges and the seed file itself. Failures
     * are only logged.
     */
    public void cleanSeedInfo() {
        try {
            this.seedUri = null;
            this.seedTotalSize = -1L;
            if (this.seedFetchedSegments != null) {
                this.seedFetchedSegments.clear();
            }

            if (this.checkSeedExists()) {
                File f = new File(this.seedPath());
                f.delete();
            }
        } catch (Exception e) {
            BBKLog.d("Files", "cleanSeedInfo", e);
        }

    }

    /**
     * Compares the merged byte count with the known size; while the size is -1 this is false,
     * because length() is never negative.
     */
    public boolean complete() {
        return this.length() == this.totalSize;
    }

    public String contentType() {
        return this.contentType;
    }

    /**
     * Splits the seed data from a start position (the totalSize parameter, used as a moving
     * cursor) into available ranges and blank gaps. Example with seed ranges [0,99],[200,299],
     * start 50 and seedTotalSize 1000: available [50,99],[200,299] and blanks [100,199],[300,-1].
     * With endLength 250 this becomes available [50,99],[200,250] and blanks [100,199].
     */
    public Pair<List<Segment>, List<Segment>> createSeedSegmentsByPosition(long totalSize, long endLength) {
        List<Segment> fetched = this.seedFetched();
        List<Segment> availables = new ArrayList<>();
        List<Segment> blanks = new ArrayList<>();
        Pair<List<Segment>, List<Segment>> result = new Pair<>(availables, blanks);
        Segment blank = new Segment(totalSize, -1L);
        if (fetched != null && fetched.size() != 0) {
            Collections.sort(fetched);

            for (Segment segment : fetched) {
                if (segment.invalidSize()) {
                    continue;
                }

                // A range covering the cursor contributes only from the cursor onward; ranges that
                // end before the cursor are skipped.
                if (segment.contains(totalSize)) {
                    availables.add(new Segment(totalSize, segment.end));
                    totalSize = segment.end + 1L;
                } else if (totalSize < segment.start) {
                    availables.add(new Segment(segment.start, segment.end));
                    blanks.add(new Segment(totalSize, segment.start - 1L));
                    totalSize = segment.end + 1L;
                }
            }

            // An open tail blank is added unless the cursor landed exactly on the seed size.
            if (totalSize != this.seedTotalSize) {
                blanks.add(new Segment(totalSize, -1L));
            }

            // An endLength of -1 means no clamping.
            if (endLength != -1L) {
                filterByEnd(availables, endLength);
                filterByEnd(blanks, endLength);
            }

            return result;
        } else {
            // With no seed data, or no seed file, the whole tail from start is one open blank.
            blanks.add(blank);
            return result;
        }
    }

    /**
     * Returns a snapshot copy, so callers may sort it freely; empty when the data file is gone.
     */
    public List<Segment> fetched() {
        return !this.checkExists() ? new ArrayList<>() : new ArrayList<>(this.fetchedSegments);
    }

    public Fetcher newFetcher() {
        return this.newFetcher(0);
    }

    public long getSeedTotalSize() {
        return this.seedTotalSize;
    }

    /**
     * Loads persisted seed ranges. They are discarded if the data file at path had to be
     * recreated, if the main ranges contain null, or if any I/O step fails. Otherwise the
     * persisted seed size is taken.
     */
    void importSeedSerialInfo(SeedSerialInfo serialInfo) {
        if (serialInfo != null && serialInfo.segments != null) {
            this.seedFetchedSegments.addAll(serialInfo.segments);
        }

        try {
            File f = new File(this.path);
            if (!f.exists()) {
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                f.createNewFile();
                this.seedFetchedSegments.clear();
                this.seedTotalSize = -1L;
            } else if (this.fetchedSegments.contains(null)) {
                this.seedFetchedSegments.clear();
                this.seedTotalSize = -1L;
            } else if (serialInfo != null) {
                this.seedTotalSize = serialInfo.totalSize;
            }
        } catch (Exception e) {
            ProxyLog.warnWithException("Files", e.getMessage(), e);
            this.seedFetchedSegments.clear();
            this.seedTotalSize = -1L;
        }

    }

    /**
     * Loads persisted ranges and keeps them only if they still match the disk. A recreated file, a
     * file shorter than the merged range length, or a null entry discards them and resets the size
     * to -1.
     */
    void importSerialInfo(SerialInfo serialInfo) {
        if (serialInfo != null && serialInfo.segments != null) {
            this.fetchedSegments.addAll(serialInfo.segments);
        }

        try {
            File f = new File(this.path);
            if (!f.exists()) {
                File parent = f.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                f.createNewFile();
                this.fetchedSegments.clear();
                this.totalSize = -1L;
            } else if (f.length() < this.length() || this.fetchedSegments.contains(null)) {
                this.fetchedSegments.clear();
                this.totalSize = -1L;
            } else {
                this.totalSize = serialInfo.totalSize;
            }
        } catch (Exception e) {
            ProxyLog.warnWithException("Files", e.getMessage(), e);
            this.fetchedSegments.clear();
            this.totalSize = -1L;
        }

    }

    /**
     * Only applies once the size is known; with a size of -1 or 0, no cursor is out of bounds.
     */
    public boolean isCursorOutBounds(long cursor) {
        return this.totalSize > 0L && cursor >= this.totalSize;
    }

    public boolean isCursorOutSeedBounds(long cursor) {
        return this.seedTotalSize > 0L && cursor >= this.seedTotalSize;
    }

    /**
     * Counts distinct fetched bytes by merging sorted ranges on the fly, with the same joining
     * rule as mergeSegment, and summing each run's length, so overlapping progress reports are
     * counted once.
     */
    public long length() {
        if (!this.checkExists()) {
            return 0L;
        } else {
            List<Segment> sources = this.fetched();
            if (sources.isEmpty()) {
                return 0L;
            } else {
                Collections.sort(sources);
                Segment record = null;
                long totalSize = 0L;

                for (Segment fetchedSegment : sources) {
                    if (fetchedSegment.invalidSize()) {
                        continue;
                    }

                    if (record == null) {
                        record = fetchedSegment;
                    } else if (!fetchedSegment.in(record)) {
                        if (fetchedSegment.start > record.end + 1L) {
                            totalSize += record.length();
                            record = fetchedSegment;
                        } else {
                            record = new Segment(record.start, fetchedSegment.end);
                        }
                    }
                }

                if (record != null) {
                    totalSize += record.length();
                }

                return totalSize;
            }
        }
    }

    public long limitBufferSize() {
        return this.limitBufferSize;
    }

    /**
     * A fetchType of 0 builds a DiskBytesFetcher; any other value builds a LimitedSegmentFetcher,
     * but only when range fetching is enabled in settings. The fetcher is wired to a notifier that
     * records its progress here and persists state; callers still have to start it.
     */
    public Fetcher newFetcher(int fetchType) {
        Fetcher fetcher = null;
        if (!this.useRangeFetch) {
            fetchType = 0;
        }

        if (fetchType == 0) {
            fetcher = new DiskBytesFetcher(this);
        } else {
            fetcher = new LimitedSegmentFetcher(this);
        }

        // The overrides add persistence to the lifecycle callbacks and then delegate to the
        // default notifier behaviour.
        FetchNotifier notifier = new FetchNotifier(fetcher, this.appId) {
            @Override
            public void onStop2(Fetcher i) {
                Files.this.serial2disk();
                super.onStop2(i);
            }

            @Override
            public void onError3(Fetcher i, StateDetail error) {
                Files.this.serial2disk();
                super.onError3(i, error);
            }

            @Override
            public void onFinish2(Fetcher i) {
                // Only range fetchers persist on finish.
                if (i instanceof LimitedSegmentFetcher) {
                    Files.this.serial2disk();
                }

                super.onFinish2(i);
            }

            @Override
            public void onStart2(Fetcher i) {
                // The first fetcher to start fixes the size and MIME type; later fetchers do not
                // overwrite them.
                if (Files.this.totalSize <= 0L) {
                    Files.this.totalSize = i.info().total();
                    Files.this.contentType = i.info().mime();
                }

                super.onStart2(i);
            }

            @Override
            public void onProgress(Fetcher i) {
                // Each progress report stores the fetcher's current range unless an equal one is
                // already present; a null range is logged and not forwarded.
                Segment fetchedSegment = i.getFetchedSegment();
                if (fetchedSegment == null) {
                    ProxyLog.error("Files", "onProgressChanged fetched segment null");
                } else {
                    if (!fetchedSegment.invalidSize()) {
                        if (!Files.this.fetchedSegments.contains(fetchedSegment)) {
                            Files.this.fetchedSegments.add(fetchedSegment);
                        }
                    }

                    super.onProgress(i);
                }
            }

            @Override
            public void onSuccess2(Fetcher i) {
                Files.this.serial2disk();
                super.onSuccess2(i);
            }
        };
        // The notifier, extras and listener are set before the fetcher is returned, so its first
        // callback already reaches this instance.
        notifier.setFiles(this);
        fetcher.putExtra("appId", this.appId);
        fetcher.setListener(notifier);
        return fetcher;
    }

    /**
     * Each open variant builds a segment from start and end and calls begin() before returning, so
     * the reader comes back already set on that range; the variants differ only in the reader
     * class.
     */
    public BytesReader open(long start, long end) {
        BytesReaderMix bytesReader = new BytesReaderMix(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        bytesReader.begin(segment);
        return bytesReader;
    }

    public BytesReader openDisk(long start, long end) {
        DiskBytesReader bytesReader = new DiskBytesReader(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        bytesReader.begin(segment);
        return bytesReader;
    }

    public BytesReader openNet(long start, long end) {
        BytesReaderNet bytesReader = new BytesReaderNet(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        bytesReader.begin(segment);
        return bytesReader;
    }

    public BytesReader openShare(long start, long end) {
        SegmentReader bytesReader = new SegmentReader(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        bytesReader.begin(segment);
        return bytesReader;
    }

    public String path() {
        return this.path;
    }

    /**
     * Seed data lives next to the main file with a .seed suffix; checkSeedExists and cleanSeedInfo
     * rely on this name.
     */
    public String seedPath() {
        return this.path + ".seed";
    }

    public String seedUri() {
        return this.seedUri;
    }

    /**
     * Snapshots the size, MIME type and merged ranges into a record and writes it to the .des
     * sidecar, replacing the previous content. Seed ranges are embedded only while a seed URI is
     * set. The record is also returned.
     */
    public Files.SerialInfo serial2disk() {
        Files.SerialInfo serialInfo = new Files.SerialInfo();
        serialInfo.path = this.path;
        serialInfo.totalSize = this.totalSize;
        serialInfo.contentType = this.contentType;
        serialInfo.extra = "";
        serialInfo.segments = mergeSegment(this.fetched());
        if (!TextUtils.isEmpty(this.seedUri)) {
            Files.SeedSerialInfo seedInfo = new Files.SeedSerialInfo();
            seedInfo.totalSize = this.seedTotalSize;
            seedInfo.segments = mergeSegment(this.seedFetched());
            seedInfo.toMemory(serialInfo);
        }

        serialInfo.toDisk();
        return serialInfo;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setLimitBufferSize(long limitBufferSize) {
        this.limitBufferSize = limitBufferSize;
    }

    public void setSeedTotalSize(long seedTotalSize) {
        this.seedTotalSize = seedTotalSize;
    }

    /**
     * A non-empty URI is refused once canUseSeed is false. An empty URI while seed data exists
     * wipes it via cleanSeedInfo. Otherwise the value is stored, including an empty one when no
     * seed state remains.
     */
    public void setSeedUri(String seedUri) {
        if (!TextUtils.isEmpty(seedUri) && !this.canUseSeed) {
            BBKLog.d("Files", "skip set seed uri when up");
        } else if (TextUtils.isEmpty(seedUri) && (this.getSeedTotalSize() > 0L || this.checkSeedExists())) {
            this.cleanSeedInfo();
            BBKLog.d("Files", "skip set seed uri when down");
        } else {
            this.seedUri = seedUri;
        }
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long totalSize() {
        return this.totalSize;
    }

    public String uri() {
        return this.uri;
    }

    /**
     * Seed state is stored as a Base64 string of its Java-serialized form inside
     * SerialInfo.seedInfo, not in a separate sidecar.
     */
    @Keep
    public static class SeedSerialInfo implements Serializable {
        public String path;

        public long totalSize;

        public ArrayList<Segment> segments;

        /**
         * Returns null when there is no embedded blob or when it cannot be decoded.
         */
        private static Files.SeedSerialInfo from(Files.SerialInfo serialInfo) {
            if (serialInfo != null && !TextUtils.isEmpty(serialInfo.seedInfo)) {
                try {
                    ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(serialInfo.seedInfo, 0));
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    return (Files.SeedSerialInfo) ois.readObject();
                } catch (Exception e) {
                    ProxyLog.warnWithException("Files", e.getMessage(), e);
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * On failure, seedInfo is left as it was, so the record is written without fresh seed
         * data.
         */
        private void toMemory(Files.SerialInfo serialInfo) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(this);

                byte[] su = bos.toByteArray();
                serialInfo.seedInfo = Base64.encodeToString(su, 0);
            } catch (Exception e) {
                ProxyLog.warnWithException("Files", e.getMessage(), e);
            }

        }
    }

    /**
     * Persisted record of one cache file; the fixed serialVersionUID lets existing .des files
     * deserialize as long as the class stays compatible.
     */
    @Keep
    public static class SerialInfo implements Serializable {
        private static final long serialVersionUID = -1107423717181791027L;

        private String path;

        private String contentType;

        private long totalSize;

        private ArrayList<Segment> segments;

        private String extra;

        private String seedInfo;

        /**
         * Sidecar location: same directory, file name plus .des; null for a null path.
         */
        private static File file(String path) {
            if (path == null) {
                return null;
            } else {
                File target = new File(path);
                File parent = target.getParentFile();
                String name = target.getName() + ".des";
                return new File(parent, name);
            }
        }

        /**
         * Null when no sidecar exists or it cannot be deserialized; the constructor then treats
         * the cache as fresh.
         */
        private static SerialInfo from(String path) {
            File des = file(path);
            if (des.exists()) {
                try (FileInputStream fis = new FileInputStream(des);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    return (SerialInfo) ois.readObject();
                } catch (Exception e) {
                    ProxyLog.warnWithException("Files", e.getMessage(), e);
                }
            }

            return null;
        }

        /**
         * Skips writing without notice when the target directory is missing; other errors are only
         * logged.
         */
        private void toDisk() {
            try {
                File output = file(this.path);
                if (output == null) {
                    return;
                }

                if (!output.exists()) {
                    File parent = output.getParentFile();
                    if (!parent.exists()) {
                        return;
                    }

                    // the output stream below creates the missing file itself
                    parent.createNewFile();
                }

                try (FileOutputStream fos = new FileOutputStream(output);
                     ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                    oos.writeObject(this);
                }
            } catch (Exception e) {
                ProxyLog.warnWithException("Files", e.getMessage(), e);
            }

        }
    }
}
