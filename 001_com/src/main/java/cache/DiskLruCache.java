package cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The image loaders' disk LRU cache, kept on Glide's disk LRU cache: an entry's values are written
 * through an Editor's streams and read back through a Snapshot's streams.
 */
public final class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion,
                valueCount, maxSize));
    }

    /** Null while another edit of the same key is in progress. */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** Null when no readable entry is stored under the key. */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    /** Drops the entry of {@code key}; false when there was none. */
    public boolean remove(String key) throws IOException {
        return cache.remove(key);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public boolean isClosed() {
        return cache.isClosed();
    }

    public void close() throws IOException {
        cache.close();
    }

    public static final class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /** The value is written to the entry's pending file; commit publishes it. */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static final class Snapshot implements java.io.Closeable {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;
        private final java.util.List<InputStream> openStreams = new java.util.ArrayList<>();

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public InputStream getInputStream(int index) throws IOException {
            InputStream in = new FileInputStream(value.getFile(index));
            synchronized (openStreams) {
                openStreams.add(in);
            }
            return in;
        }

        /** Closes every stream this snapshot opened. */
        @Override
        public void close() {
            synchronized (openStreams) {
                for (InputStream in : openStreams) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // already closed or unreadable: nothing left to release
                    }
                }
                openStreams.clear();
            }
        }
    }
}
