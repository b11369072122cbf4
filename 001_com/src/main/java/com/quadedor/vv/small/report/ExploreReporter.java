package com.quadedor.vv.small.report;

import log.Logger;

/**
 * Reports of the explore channel pages. No event id for a channel refresh is known, so the
 * refresh (type: what started it, 4 = tab double click) goes to the log.
 */
public final class ExploreReporter {

    private ExploreReporter() {
    }

    public static void reportRefresh(int type, String categoryId, int pageIndex) {
        Logger.d("ExploreReporter", "refresh type=" + type + " category=" + categoryId + " page=" + pageIndex);
    }
}
