/*
 * A process-wide singleton keeps each VideoCollectionsPresenter added to it in a copy-on-write
 * list; addPresenter ignores null and presenters already held, and nothing here removes them or
 * reads them back.
 */
package com.quadedor.vv.uploader.minecollections.secondpager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The collected-videos presenters of the pages opened in this process. */
public class VideoCollectionsManager {

    private static final VideoCollectionsManager INSTANCE = new VideoCollectionsManager();

    private final List<VideoCollectionsPresenter> presenters = new CopyOnWriteArrayList<>();

    public static VideoCollectionsManager getInstance() {
        return INSTANCE;
    }

    public void addPresenter(VideoCollectionsPresenter presenter) {
        if (presenter != null && !presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }
}
