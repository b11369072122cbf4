package theme;

import android.content.Context;
import android.content.res.Resources;

import com.quadedor.vv.netlibrary.UrlConfig;

import app.log4.AppContextHolder;

/**
 * Theme values the host app gives the video side through VExport: the theme colour, the retry
 * button's text colour and background, and the edit-text cursor drawable. A value of 0 means the host
 * set none and the caller falls back to its own default. Also holds whether a list is being slid
 * horizontally or the seek bar dragged, and the other page resources and switches the host sets.
 */
public class AppThemeConfig {

    private static volatile AppThemeConfig sInstance;

    /** Colour resource of the theme colour, 0 if unset. */
    private int mThemeColorId;
    /** Theme colour resolved from {@link #mThemeColorId} by the last refresh, 0 if unset. */
    private int mThemeColor;
    /** Colour of the retry button's text, 0 if unset. */
    private int mErrorRetryButtonTextColor;
    /** Drawable resource of the retry button's background, 0 if unset. */
    private int mErrorRetryButtonResId;
    /** Drawable resource of the edit-text cursor, 0 if unset. */
    private int mEditTextCursorColorId;
    private volatile boolean mHorizontalSliding;
    private volatile boolean mUserDraggingSeekBar;
    /** Image and drawable resources the host sets for the short-video pages, 0 if unset. */
    private int mNoFollowImageId;
    private int mNeedLoginImageId;
    private int mNoNetImageId;
    private int mNoNetImageIdInWhite;
    private int mSmallDetailBgImageId;
    private int mCommentIndeterminateDrawableId;
    private int mCommentAuthorTagBgId;
    private int mGoRecSeeBgResId;
    private String mPushClientId;
    private UrlConfig mUploadFirstFrameUrlConfig;
    private UrlConfig mFilterDownload;
    private boolean mGlobalTrustAdSdkSwitch;
    private boolean mPreventUpgrade;
    private boolean mShowPreventUpgradeDialog;
    private boolean mCanUseImei;
    /** Whether the host's home, attention or negative-screen page is the one showing. */
    private volatile boolean mHomeActivity;
    private volatile boolean mAttentionActivity;
    private volatile boolean mNegativeActivity;
    /** Whether a long press on the video may open its long-press panel; on unless the host turns it off. */
    private volatile boolean mLongClickEnabled = true;

    public static AppThemeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppThemeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppThemeConfig();
                }
            }
        }
        return sInstance;
    }

    public void setThemeColorId(int themeColorId) {
        mThemeColorId = themeColorId;
        refreshTheme();
    }

    public void setErrorRetryButtonTextColor(int errorRetryButtonTextColor) {
        mErrorRetryButtonTextColor = errorRetryButtonTextColor;
    }

    public void setErrorRetryButtonResId(int errorRetryButtonResId) {
        mErrorRetryButtonResId = errorRetryButtonResId;
    }

    public void setEditTextCursorColorId(int editTextCursorColorId) {
        mEditTextCursorColorId = editTextCursorColorId;
    }

    /** Resolves the theme colour again from its resource, so it follows the current (day/night) theme. */
    public void refreshTheme() {
        mThemeColor = resolveColor(mThemeColorId);
    }

    public int getThemeColor() {
        return mThemeColor;
    }

    public int getThemeTextColor() {
        return mErrorRetryButtonTextColor;
    }

    public int getRetryButtonBg() {
        return mErrorRetryButtonResId;
    }

    public int getCursorDrawableRes() {
        return mEditTextCursorColorId;
    }

    /** Whether a view scrolling its own content holds off the pull-to-refresh of its page. */
    private volatile boolean mRefreshIntercepted;

    public void setRefreshIntercepted(boolean refreshIntercepted) {
        mRefreshIntercepted = refreshIntercepted;
    }

    public void setHorizontalSliding(boolean horizontalSliding) {
        mHorizontalSliding = horizontalSliding;
    }

    /** Set while the user drags the video seek bar, so the pages around it do not take the drag. */
    public void setSeekDragging(boolean dragging) {
        mUserDraggingSeekBar = dragging;
    }

    /** The host's report that its seek bar is being dragged; same state as {@link #setSeekDragging}. */
    public void setSeekBarSeeking(boolean seeking) {
        mUserDraggingSeekBar = seeking;
    }

    public boolean isUserDraggingSeekBar() {
        return mUserDraggingSeekBar;
    }

    public void setNoFollowImageId(int id) {
        mNoFollowImageId = id;
    }

    public void setNeedLoginImageId(int id) {
        mNeedLoginImageId = id;
    }

    public void setNoNetImageId(int id) {
        mNoNetImageId = id;
    }

    public void setNoNetImageIdInWhite(int id) {
        mNoNetImageIdInWhite = id;
    }

    public void setSmallDetailBgImageId(int id) {
        mSmallDetailBgImageId = id;
    }

    public void setCommentIndeterminateDrawableId(int id) {
        mCommentIndeterminateDrawableId = id;
    }

    public void setCommentAuthorTagBgId(int id) {
        mCommentAuthorTagBgId = id;
    }

    public void setGoRecSeeBgResId(int id) {
        mGoRecSeeBgResId = id;
    }

    public void setPushClientId(String clientId) {
        mPushClientId = clientId;
    }

    public void setUploadFirstFrameUrlConfig(UrlConfig config) {
        mUploadFirstFrameUrlConfig = config;
    }

    public void setFilterDownload(UrlConfig config) {
        mFilterDownload = config;
    }

    public void setGlobalTrustAdSdkSwitch(boolean on) {
        mGlobalTrustAdSdkSwitch = on;
    }

    public void setPreventUpgrade(boolean prevent) {
        mPreventUpgrade = prevent;
    }

    public void setShowPreventUpgradeDialog(boolean show) {
        mShowPreventUpgradeDialog = show;
    }

    public void setCanUseImei(boolean canUseImei) {
        mCanUseImei = canUseImei;
    }

    public void setHomeActivity(boolean homeActivity) {
        mHomeActivity = homeActivity;
    }

    public boolean isHomeActivity() {
        return mHomeActivity;
    }

    public void setAttentionActivity(boolean attentionActivity) {
        mAttentionActivity = attentionActivity;
    }

    public boolean isAttentionActivity() {
        return mAttentionActivity;
    }

    public void setNegativeActivity(boolean negativeActivity) {
        mNegativeActivity = negativeActivity;
    }

    public boolean isNegativeActivity() {
        return mNegativeActivity;
    }

    public void setLongClickEnabled(boolean enabled) {
        mLongClickEnabled = enabled;
    }

    public boolean isLongClickEnabled() {
        return mLongClickEnabled;
    }

    private static int resolveColor(int colorResId) {
        if (colorResId == 0) {
            return 0;
        }
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getResources().getColor(colorResId, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    private volatile com.quadedor.vv.baselibrary.model.ViewPagerParams mViewPagerParams;

    /** How the host wants the video pager to behave; null keeps the pager's own defaults. */
    public void setViewPagerParams(com.quadedor.vv.baselibrary.model.ViewPagerParams params) {
        mViewPagerParams = params;
    }

    public com.quadedor.vv.baselibrary.model.ViewPagerParams getViewPagerParams() {
        return mViewPagerParams;
    }
}
