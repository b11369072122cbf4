package com.vivo.popcorn.cache;

/**
 * The range-request fetcher: fetches a segment like DiskBytesFetcher, but no faster than the
 * speed limit set by the reader (KB per second; 0 or below means no limit).
 */
public class LimitedSegmentFetcher extends DiskBytesFetcher {
    private volatile int speedLimitKbps;
    private long windowStart = -1;
    private long windowBytes;

    public LimitedSegmentFetcher(Files files) {
        super(files);
    }

    public void setSpeedLimit(int speedLimitKbps) {
        this.speedLimitKbps = speedLimitKbps;
    }

    /**
     * Counts the bytes of the current one-second window and sleeps out the rest of the window
     * once the limit is reached.
     */
    @Override
    protected void onChunkFetched(int count) {
        int limit = speedLimitKbps;
        if (limit <= 0) {
            windowStart = -1;
            return;
        }
        long now = System.currentTimeMillis();
        if (windowStart < 0 || now - windowStart >= 1000) {
            windowStart = now;
            windowBytes = 0;
        }
        windowBytes += count;
        if (windowBytes >= limit * 1024L) {
            long rest = 1000 - (now - windowStart);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            windowStart = -1;
        }
    }
}
