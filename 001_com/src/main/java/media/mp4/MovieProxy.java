/*
 * Coordinates a background reader that decodes the movie index with consumers that wait for single
 * entries. awaitTotalCount starts the default seed thread and blocks until the header gives an
 * entry count; waitForInfo then blocks per index on a lock Condition until that entry is stored.
 * Through onInfoLoaded, the reader pauses while it is three or more entries ahead of the last
 * index read, and prepareSeed restarts reading from another position on a new thread. close, or a
 * closed outer listener, makes waiting calls throw IllegalStateException.
 */
package media.mp4;

import android.util.Pair;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import player.log.ProxyLog;

public class MovieProxy implements MovieListener, Closeable {
    /**
     * The stream the reading thread currently consumes; close and fetchSeed close it to end that
     * reader's input.
     */
    private volatile InputStream currentStream;
    private CloseableListener listener;
    private SeedStreamFactory seedFactory;

    private MetadataChannelReader channelFactory;
    private volatile boolean closed = false;
    /**
     * Last index handed to a consumer; with writeIndex, the last index decoded, their gap bounded
     * by bufferLimit throttles the reader.
     */
    private int readIndex;
    /**
     * One Condition per entry, allocated by awaitTotalCount and filled lazily by waitForInfo, so
     * awaitTotalCount must return a positive count before waitForInfo is called.
     */
    private Condition[] readConditions;
    private boolean seedStarted;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled when the info count arrives and on close; awaitTotalCount sleeps on it.
     */
    private Condition dataReady = this.lock.newCondition();
    private AppContext movieIndex = new AppContext();
    private int writeIndex;
    private int bufferLimit = 3;
    /**
     * Monitor the reader waits on while too far ahead; consumers and seeks notify it.
     */
    private Object writeLock = new Object();

    public MovieProxy(SeedStreamFactory seedFactory, MetadataChannelReader channelFactory, CloseableListener listener) {
        this.seedFactory = seedFactory;
        this.channelFactory = channelFactory;
        this.listener = listener;
    }

    /**
     * Wakes awaitTotalCount and one waiter per entry condition so blocked callers recheck the
     * closed state.
     */
    private void signalAll() {
        this.lock.lock();
        this.dataReady.signal();
        Condition[] conditions = this.readConditions;
        if (conditions != null) {
            for (Condition condition : conditions) {
                if (condition != null) {
                    condition.signal();
                }
            }
        }
        this.lock.unlock();
    }

    /**
     * Runs on its own thread: opens the seed from start to the end of the stream, makes it
     * current, then decodes entries index through totalCount-1 into movieIndex. The latch is
     * released before decoding, so prepareSeed returns while this thread keeps reading; success
     * turns false only when the factory returns null.
     */
    private void fetchSeed(long start, AtomicBoolean success, int index, CountDownLatch countDownLatch, int totalCount) {
        InputStream inputStream = null;
        try {
            Thread.currentThread().setName("seed(" + start + " - -1)");
            inputStream = seedFactory.openRange(start, -1);
            if (inputStream == null) {
                success.set(false);
            } else if (currentStream != null) {
                try {
                    currentStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finishSeek(index);
                currentStream = inputStream;
            }
            countDownLatch.countDown();
            movieIndex.readInfos(index, totalCount, inputStream, this);


        } catch (Exception e) {
            e.printStackTrace();
            onError(e, null);
        } finally {
            // releases the waiting caller also when opening the seed failed
            countDownLatch.countDown();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Setting readIndex and writeIndex equal gives reading a full window of bufferLimit entries
     * from the new position.
     */
    private void finishSeek(int index) {
        readIndex = index;
        writeIndex = index;
        movieIndex.markClosed();
        synchronized (writeLock) {
            writeLock.notify();
        }
    }

    /**
     * Called after a consumer advances readIndex; with writeIndex 7 and readIndex now 5 the gap is
     * 2, below 3, so the reader is notified.
     */
    private void wakeWriter() {
        if (hasWriteRoom()) {
            ProxyLog.debug("MovieProxy", "acme_media continue write,readIndex:" + readIndex + ",writeIndex:" + writeIndex);
            synchronized (writeLock) {
                writeLock.notify();
            }
        }
    }

    /**
     * Blocks the reader while the gap is bufferLimit or more, e.g. writeIndex 5 and readIndex 2,
     * waking every second so checkClosed can throw out of the reading loop after a close.
     */
    private void waitForWriter() {
        while (!hasWriteRoom()) {
            checkClosed();
            synchronized (writeLock) {
                try {
                    writeLock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closed means this proxy was closed or the outer listener reports itself closed.
     */
    private void checkClosed() {
        CloseableListener listenerLocal = listener;
        if (closed || (listenerLocal != null && listenerLocal.isClosed())) {
            throw new IllegalStateException("movie proxy is close");
        }
    }

    /**
     * Later calls do nothing once the flag is set.
     */
    private void startSeedThread() {
        if (!this.seedStarted) {
            new Thread(() -> runDefaultSeed()).start();
            seedStarted = true;
        }
    }

    private boolean hasWriteRoom() {
        return this.writeIndex - this.readIndex < bufferLimit;
    }

    /**
     * Parses the header and every entry on this thread, with this proxy as listener so
     * onInfoLoaded's throttling applies to the whole read.
     */
    private void runDefaultSeed() {
        Thread.currentThread().setName("seed_default");
        InputStream inputStream = null;
        try {
            inputStream = seedFactory.openStream();
            currentStream = inputStream;
            movieIndex.parseHeader(inputStream, this);
        } catch (Exception e) {
            e.printStackTrace();
            MovieListener movieListener = listener;
            if (movieListener != null) {
                movieListener.onError(e, null);
            }
        } finally {
            // A header that ended or failed before giving an info count leaves awaitTotalCount
            // nothing to wait for, so the proxy is closed to release it. A failure after the
            // count, such as a seek closing this stream, leaves the proxy open.
            if (movieIndex.getInfoCount() == 0) {
                close();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTotalSize(long totalSize) {
        MovieListener movieListener = listener;
        if (movieListener != null) {
            movieListener.onTotalSize(totalSize);
        }
    }

    /**
     * Closes first so waiters wake and see the closed state before the outer listener hears of the
     * error.
     */
    @Override
    public void onError(Exception exception, Object object) {
        close();
        MovieListener movieListener = listener;
        if (movieListener != null) {
            movieListener.onError(exception, object);
        }
    }

    /**
     * Sets the flag, closes the current stream so its reader gets no more data, and signals all
     * waiters.
     */
    @Override
    public void close() {
        closed = true;
        if (currentStream != null) {
            try {
                currentStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        signalAll();
    }

    /**
     * Returns null when no channel reader is set or opening fails; a failure goes to the outer
     * listener directly, not through this proxy's onError, so the proxy stays open.
     */
    public ReadableByteChannel openChannel(AppContext.RangeIndex rangeIndex, AppContext.GroupInfo groupInfo) {
        checkClosed();
        if (channelFactory != null) {
            try {
                return channelFactory.openChannel(rangeIndex, groupInfo);
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError(e, null);
                }
            }
        }
        return null;
    }

    /**
     * Blocks until fetchSeed has made the new stream current or failed to open it, then reports
     * whether the factory produced a stream; an interrupt returns early.
     */
    public boolean prepareSeed(long start, int index, int totalCount) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean success = new AtomicBoolean(true);
        new Thread(() -> fetchSeed(start, success, index, latch, totalCount)).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return success.get();
    }

    /**
     * Waits in one-second slices on the index's condition until infos holds a non-null entry at
     * index, rechecking closed after each wake. The timeout also covers a signal sent before this
     * thread began waiting, and a reader blocked in onInfoLoaded before signalling. The index must
     * be below the count returned by awaitTotalCount.
     */
    public Pair<AppContext.GroupInfo, AppContext.RangeIndex> waitForInfo(int index) {
        checkClosed();

        while (movieIndex.getInfos().size() < index + 1 || movieIndex.getInfos().get(index) == null) {

            lock.lock();
            Condition condition = readConditions[index];
            if (condition == null) {
                condition = lock.newCondition();
                readConditions[index] = condition;
            }

            try {
                condition.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lock.unlock();

            if (this.movieIndex.getInfos().size() < index + 1 || this.movieIndex.getInfos().get(index) == null) {
                ProxyLog.warn("MovieProxy", "acme_media read index is null, read index:" + index + ", write index:" + writeIndex + ",read index:" + this.readIndex);
            }
            checkClosed();
        }
        // Recording the consumed index lets wakeWriter let the reader advance.
        this.readIndex = index;
        wakeWriter();
        return this.movieIndex.getInfos().get(index);
    }

    public AppContext getMovieIndex() {
        return this.movieIndex;
    }

    /**
     * Starts the header reader, then sleeps on dataReady until the info count is non-zero or the
     * proxy closes; a return of 0 means the header ended or failed without entries.
     */
    public int awaitTotalCount() {
        checkClosed();
        startSeedThread();
        lock.lock();
        try {
            while (this.movieIndex.getInfoCount() == 0 && !closed) {
                dataReady.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        int count = this.movieIndex.getInfoCount();
        if (count > 0) {
            try {
                // A failure to allocate a condition array for a huge count surfaces as
                // IllegalStateException carrying the count.
                this.readConditions = new Condition[count];
            } catch (Throwable throwable) {
                throw new IllegalStateException("acme_media total_count invalid is :" + count, throwable);
            }
        }
        return count;
    }

    public List<AppContext.SegmentInfo> getFragments() {
        return this.movieIndex.getFragments();
    }

    /**
     * Signalling under the lock that awaitTotalCount holds while it checks the count means the
     * wake-up cannot fall between its check and its wait.
     */
    @Override
    public void onInfoCount(int count) {
        lock.lock();
        this.dataReady.signal();
        lock.unlock();
        MovieListener movieListener = this.listener;
        if (movieListener != null) {
            movieListener.onInfoCount(count);
        }
    }

    /**
     * Runs on the reader thread after each stored entry: records writeIndex, forwards to the outer
     * listener, waits for room, then wakes the consumer waiting on this index. If waitForWriter
     * throws on close, the exception ends the reading loop.
     */
    @Override
    public void onInfoLoaded(AppContext.GroupInfo groupInfo, AppContext.RangeIndex rangeIndex, int index) {
        this.writeIndex = index;
        MovieListener movieListener = this.listener;
        if (movieListener != null) {
            movieListener.onInfoLoaded(groupInfo, rangeIndex, index);
        }
        waitForWriter();
        Condition[] conditions = this.readConditions;
        if (conditions == null) {
            return;
        }
        Condition condition = conditions[index];
        if (condition != null) {
            lock.lock();
            condition.signal();
            this.lock.unlock();
        }
    }
}
