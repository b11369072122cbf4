package com.quadedor.vv.small.manager;

import java.util.ArrayList;
import java.util.List;

/** The video detail pages that are open; cleared when the detail activity is destroyed. */
public class DetailPageManager {

    private static final DetailPageManager INSTANCE = new DetailPageManager();

    private final List<Object> pages = new ArrayList<>();

    public static DetailPageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        pages.clear();
    }
}
