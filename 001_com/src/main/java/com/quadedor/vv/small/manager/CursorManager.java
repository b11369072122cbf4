package com.quadedor.vv.small.manager;

/**
 * The paging cursor the feed server returned last (pcursor), sent back with the next request of
 * the long-video pagers. The interest pager keeps its own cursor, which stays empty until the
 * server gives one for it.
 */
public class CursorManager {

    private static final CursorManager INSTANCE = new CursorManager();

    private volatile String cursor;
    private volatile String interestCursor;

    public static CursorManager getInstance() {
        return INSTANCE;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public String getInterestCursor() {
        return interestCursor;
    }
}
