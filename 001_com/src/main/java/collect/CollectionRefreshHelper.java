package collect;

/**
 * Whether the "my collection" emoji tab must reload: set when an emoji is collected elsewhere
 * (e.g. the GIF detail dialog), cleared when the tab has loaded its first page again.
 */
public class CollectionRefreshHelper {

    private static final CollectionRefreshHelper INSTANCE = new CollectionRefreshHelper();

    private volatile boolean needRefresh;

    public static CollectionRefreshHelper getInstance() {
        return INSTANCE;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needRefresh() {
        return needRefresh;
    }
}
