package callback;

/**
 * The activity that hosts a small-video tab: it says whether the tab should refresh when shown and
 * hears about the tab's refreshes.
 */
public interface TabCallback {

    boolean needRefresh();

    void onTabRefresh();

    void updateRefreshState(boolean needViewExpose);
}
