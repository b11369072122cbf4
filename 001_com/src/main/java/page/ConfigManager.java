package page;

import android.content.Context;

/**
 * Page ids of the reports: the id of the page now shown and of the page it was opened from, as
 * the pages set them when they show. 0 while no page has set one.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile int currentPageId;
    private volatile int pageSourceId;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setPageIds(int currentPageId, int pageSourceId) {
        this.currentPageId = currentPageId;
        this.pageSourceId = pageSourceId;
    }

    public int getCurrentPageId(Context context) {
        return currentPageId;
    }

    public int getPageSourceId(Context context) {
        return pageSourceId;
    }

    /** The id of the page now shown as report text; null while no page has set one. */
    public String getPagerId(Context context) {
        int id = getCurrentPageId(context);
        return id == 0 ? null : String.valueOf(id);
    }
}
