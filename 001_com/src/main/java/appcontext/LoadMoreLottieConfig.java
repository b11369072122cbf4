package appcontext;

/**
 * The loading animations the host app hands to the video side (see VExport): the Lottie files of
 * pull-to-refresh and load-more, their size, and the still image shown instead in lite mode.
 * Unset names are null and unset sizes 0, which the views read as "keep the layout's own".
 */
public class LoadMoreLottieConfig {

    private static final LoadMoreLottieConfig INSTANCE = new LoadMoreLottieConfig();

    private String refreshJson;
    private String refreshInWhiteJson;
    private String recommendRefreshJson;
    private String pullJson;
    private String recommendPullJson;
    private String loadMoreJson;
    private String loadMoreInWhiteJson;
    private int lottieViewWidth;
    private int lottieViewHeight;
    private int loadingIconForLowId;

    public static LoadMoreLottieConfig getInstance() {
        return INSTANCE;
    }

    public void setRefreshJson(String refreshJson) {
        this.refreshJson = refreshJson;
    }

    public void setRefreshInWhiteJson(String refreshInWhiteJson) {
        this.refreshInWhiteJson = refreshInWhiteJson;
    }

    public void setRecommendRefreshJson(String recommendRefreshJson) {
        this.recommendRefreshJson = recommendRefreshJson;
    }

    public void setPullJson(String pullJson) {
        this.pullJson = pullJson;
    }

    public void setRecommendPullJson(String recommendPullJson) {
        this.recommendPullJson = recommendPullJson;
    }

    public void setLoadMoreJson(String loadMoreJson) {
        this.loadMoreJson = loadMoreJson;
    }

    public void setLoadMoreInWhiteJson(String loadMoreInWhiteJson) {
        this.loadMoreInWhiteJson = loadMoreInWhiteJson;
    }

    public void setLottieViewWidth(int lottieViewWidth) {
        this.lottieViewWidth = lottieViewWidth;
    }

    public void setLottieViewHeight(int lottieViewHeight) {
        this.lottieViewHeight = lottieViewHeight;
    }

    public void setLoadingIconForLowId(int loadingIconForLowId) {
        this.loadingIconForLowId = loadingIconForLowId;
    }

    /** The refresh animation of the plain pages. */
    public String getDefaultName() {
        return refreshJson;
    }

    /** The refresh animation on white (night or immersive) pages. */
    public String getWhiteName() {
        return refreshInWhiteJson;
    }

    /** The refresh animation of the recommend feed; the plain one when none is set. */
    public String getRecFeedsName() {
        return recommendRefreshJson != null ? recommendRefreshJson : refreshJson;
    }

    /** The load-more footer animation. */
    public String getLottieName() {
        return loadMoreJson;
    }

    public int getLottieWidth() {
        return lottieViewWidth;
    }

    public int getLottieHeight() {
        return lottieViewHeight;
    }

    /** The still image lite mode shows in place of the animation. */
    public int getBackgroundRes() {
        return loadingIconForLowId;
    }

    /** The animation of the player's loading indicator: the load-more animation. */
    public String getSpeedLoadingFile() {
        return loadMoreJson;
    }
}
