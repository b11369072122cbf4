package config;

import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the settings of each news feed page, keyed by the page's key (the feed view's hash code or
 * the scene index its helpers were given). A page puts its settings when it is set up and removes
 * them when it is destroyed; a key with no settings answers null, 0 or false.
 */
public class AdManager {

    /**
     * Settings of one page.
     */
    public static class PageConfig {
        public String hostEntrance;
        public String hostEntranceId;
        public String scene;
        public String styleType;
        public String entranceType;
        public String entranceFrom;
        public String entrancePage;
        public String jumpScene;
        public String reportTag;
        public String reportSource;
        public String reportScene;
        public String reportChannel;
        public String pageId;
        public String slideId;
        public String cpid;
        public String sessionId;
        public String wpId;
        public String firstEnterVideoId;
        public String autoPlayFlag;
        public int enterArticleType;
        public int enterPosition;
        public int channelAdInfo;
        public int textSizeLevel;
        public boolean adRevamp;
        public boolean saveCacheEnabled;
        public boolean compactLayout;
        public float fontScale = 1f;
        public RequestOptions imageRequestOptions;
        public RequestOptions coverOptions;
        public int noNetworkLayoutStyle;
        public String pageType;
        /**
         * Double-column style: border width in pixels of the image background (0 = no border) and
         * the divisor KNCommonTextView applies to the like icon size.
         */
        public int strokeWidth;
        public float iconScale = 1f;
    }

    private static final PageConfig EMPTY = new PageConfig();

    private static volatile AdManager sInstance;

    private final ConcurrentHashMap<Integer, PageConfig> mPageConfigs = new ConcurrentHashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (sInstance == null) {
            synchronized (AdManager.class) {
                if (sInstance == null) {
                    sInstance = new AdManager();
                }
            }
        }
        return sInstance;
    }

    public void putPageConfig(int key, PageConfig config) {
        if (config == null) {
            mPageConfigs.remove(key);
        } else {
            mPageConfigs.put(key, config);
        }
    }

    public void removePageConfig(int key) {
        mPageConfigs.remove(key);
    }

    /**
     * The settings of a page; an empty set (never null) when the key has none.
     */
    public PageConfig getPageConfig(int key) {
        PageConfig config = mPageConfigs.get(key);
        return config == null ? EMPTY : config;
    }

    /**
     * The settings a scene key (the feed view's hash code) was set up with.
     */
    public PageConfig getSceneConfig(int key) {
        return getPageConfig(key);
    }

    /**
     * The no-network layout style the page was set up with; 0 when none was set.
     */
    public int getNoNetworkLayoutStyle(int key) {
        return getPageConfig(key).noNetworkLayoutStyle;
    }

    public String getHostEntrance(int key) {
        return getPageConfig(key).hostEntrance;
    }

    public String getHostEntranceId(int key) {
        return getPageConfig(key).hostEntranceId;
    }

    public String getScene(int key) {
        return getPageConfig(key).scene;
    }

    public String getStyleType(int key) {
        return getPageConfig(key).styleType;
    }

    public String getEntranceType(int key) {
        return getPageConfig(key).entranceType;
    }

    public String getEntranceFrom(int key) {
        return getPageConfig(key).entranceFrom;
    }

    public String getEntrancePage(int key) {
        return getPageConfig(key).entrancePage;
    }

    public String getJumpScene(int key) {
        return getPageConfig(key).jumpScene;
    }

    public String getReportTag(int key) {
        return getPageConfig(key).reportTag;
    }

    public String getReportSource(int key) {
        return getPageConfig(key).reportSource;
    }

    public String getReportScene(int key) {
        return getPageConfig(key).reportScene;
    }

    public String getReportChannel(int key) {
        return getPageConfig(key).reportChannel;
    }

    public String getPageId(int key) {
        return getPageConfig(key).pageId;
    }

    public String getSlideId(int key) {
        return getPageConfig(key).slideId;
    }

    public String getCpid(int key) {
        return getPageConfig(key).cpid;
    }

    public String getSessionId(int key) {
        return getPageConfig(key).sessionId;
    }

    public String getWpId(int key) {
        return getPageConfig(key).wpId;
    }

    public String getFirstEnterVideoId(int key) {
        return getPageConfig(key).firstEnterVideoId;
    }

    public String getAutoPlayFlag(int key) {
        return getPageConfig(key).autoPlayFlag;
    }

    public int getEnterArticleType(int key) {
        return getPageConfig(key).enterArticleType;
    }

    public int getEnterPosition(int key) {
        return getPageConfig(key).enterPosition;
    }

    public int getChannelAdInfo(int key) {
        return getPageConfig(key).channelAdInfo;
    }

    public int getTextSizeLevel(int key) {
        return getPageConfig(key).textSizeLevel;
    }

    public boolean isAdRevamp(int key) {
        return getPageConfig(key).adRevamp;
    }

    public boolean isSaveCacheEnabled(int key) {
        return getPageConfig(key).saveCacheEnabled;
    }

    /**
     * The double-column style settings (stroke width, icon scale, image options) of a page.
     */
    public PageConfig getDoubleColumnConfig(int key) {
        return getPageConfig(key);
    }

    public String getPageType(int key) {
        return getPageConfig(key).pageType;
    }
}
