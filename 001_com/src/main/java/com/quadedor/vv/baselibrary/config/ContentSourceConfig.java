package com.quadedor.vv.baselibrary.config;

/**
 * The content (video) source of the video pages: the one the gray strategy or a feed answer sent,
 * and whether the user picked one, which answers then leave alone.
 */
public class ContentSourceConfig {
    private static final ContentSourceConfig INSTANCE = new ContentSourceConfig();

    private volatile String contentSource;
    private volatile boolean contentSourceFetched;
    private volatile boolean userSelected;

    public static ContentSourceConfig getInstance() {
        return INSTANCE;
    }

    public String getContentSource() {
        return contentSource;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    /** Whether the main source was fetched (even when the server sent none). */
    public boolean isContentSourceFetched() {
        return contentSourceFetched;
    }

    public void setContentSourceFetched(boolean fetched) {
        contentSourceFetched = fetched;
    }

    /** The user picked the source. */
    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    /** The source may not be replaced by a feed answer: the user picked it. */
    public boolean isLocked() {
        return userSelected;
    }
}
