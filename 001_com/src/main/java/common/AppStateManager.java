package common;

/**
 * State of the current launch that the guides read: the id of the activity (campaign) the user
 * came in from, and whether this launch has already diverted the user to the video pages.
 */
public class AppStateManager {

    private static volatile AppStateManager sInstance;

    private volatile String mActiveId = "";
    private volatile boolean mDiverted;

    public static AppStateManager getInstance() {
        if (sInstance == null) {
            synchronized (AppStateManager.class) {
                if (sInstance == null) {
                    sInstance = new AppStateManager();
                }
            }
        }
        return sInstance;
    }

    public void setActiveId(String activeId) {
        mActiveId = activeId == null ? "" : activeId;
        StateListener listener = mListener;
        if (listener != null) {
            listener.onActiveIdChanged(mActiveId);
        }
    }

    /** Told when the launch's activity id changes. */
    public interface StateListener {
        void onActiveIdChanged(String activeId);
    }

    private volatile StateListener mListener;

    /** At most one listener; null drops the one set before. */
    public void setListener(StateListener listener) {
        mListener = listener;
    }

    public String getActiveId() {
        return mActiveId;
    }

    public void setDiverted(boolean diverted) {
        mDiverted = diverted;
    }

    public boolean hasDiverted() {
        return mDiverted;
    }

    private final String mUgcSession = java.util.UUID.randomUUID().toString();
    private final String mSdkSessionId = java.util.UUID.randomUUID().toString();
    private volatile String mJumpUri;

    /** The app's package name; empty without a context. */
    public String getPkgName() {
        android.content.Context context = appcontext.AppContextHolder.getContext();
        return context == null ? "" : context.getPackageName();
    }

    /** Id of this launch's video session. */
    public String getUgcSession() {
        return mUgcSession;
    }

    /** Id of this launch's video SDK session. */
    public String getSdkSessionId() {
        return mSdkSessionId;
    }

    /** The uri the video pages were opened with; null when they were not opened by a link. */
    public void setJumpUri(String jumpUri) {
        mJumpUri = jumpUri;
    }

    public String getJumpUri() {
        return mJumpUri;
    }

    private volatile String mLaunchSourcePkgName;
    private volatile boolean mLaunchFromDp;

    /** The package that launched the video pages, and whether it did so by a deep link. */
    public void setLaunchSourcePkgName(String pkgName, boolean isFromDp) {
        mLaunchSourcePkgName = pkgName;
        mLaunchFromDp = isFromDp;
    }

    /** The deep link the video pages were opened with (the jump uri); null clears it. */
    public void setDeepLink(String deepLink) {
        setJumpUri(deepLink);
    }

    /** The deep link the host launched the video pages with: the jump uri of the pages. */
    public void setLaunchDpUrl(String dpUrl) {
        setJumpUri(dpUrl);
    }
}
