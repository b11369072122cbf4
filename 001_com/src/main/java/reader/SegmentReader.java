package reader;

/**
 * A reader that takes its bytes from a fetcher's pipe.
 */
public interface SegmentReader {

    boolean closed();

    void setSpeed(int threadCount, int maxSpeedThreshold);
}
