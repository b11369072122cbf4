package com.quadedor.vv.small.videocontainer;

/**
 * Page index of a detail list delegate: the first page unless the container sets another.
 */
public final class PageIndex {
    public static final int DEFAULT = 0;

    private PageIndex() {
    }
}
