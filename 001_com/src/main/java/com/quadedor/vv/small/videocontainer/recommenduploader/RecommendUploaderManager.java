package com.quadedor.vv.small.videocontainer.recommenduploader;

import java.util.HashSet;
import java.util.Set;

/** The uploaders already recommended while detail pages are open; a closing page clears them. */
public class RecommendUploaderManager {

    private static final RecommendUploaderManager INSTANCE = new RecommendUploaderManager();

    private final Set<String> recommendedUploaderIds = new HashSet<>();

    public static RecommendUploaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        recommendedUploaderIds.clear();
    }
}
