package com.quadedor.vv.small.manager;

/**
 * Counts the feed requests and the videos the server says it really returned; the count is sent
 * with the next recommend request as currentNum.
 */
public class VideoNumManager {

    private static final VideoNumManager INSTANCE = new VideoNumManager();

    private int requestNum;
    private int realVideoNum;

    public static VideoNumManager getInstance() {
        return INSTANCE;
    }

    public synchronized void increaseRequestNum() {
        requestNum++;
    }

    /** The videos returned so far by the requests counted. */
    public synchronized int getCurrentNum() {
        return realVideoNum;
    }

    /** Adds the real video count of one response. */
    public synchronized void setRealVideoNum(int num) {
        realVideoNum += Math.max(0, num);
    }
}
