package comment;

/**
 * The tid (comment thread id) the top comment area currently belongs to.
 */
public class TidStore {
    private static final TidStore INSTANCE = new TidStore();

    private volatile String currentTid;

    public static TidStore getInstance() {
        return INSTANCE;
    }

    public String getCurrentTid() {
        return currentTid;
    }

    public void setCurrentTid(String tid) {
        currentTid = tid;
    }
}
