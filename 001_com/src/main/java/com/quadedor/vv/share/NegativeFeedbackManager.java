package com.quadedor.vv.share;

/**
 * Negative feedback of the short-video pages: remembers which video the feedback panel is open
 * for.
 */
public class NegativeFeedbackManager {

    private static final NegativeFeedbackManager INSTANCE = new NegativeFeedbackManager();

    private volatile String mCurrentVideoId;

    public static NegativeFeedbackManager getInstance() {
        return INSTANCE;
    }

    /** Id of the video the feedback is for; "" or null when none is. */
    public String getCurrentVideoId() {
        return mCurrentVideoId;
    }

    public void setCurrentVideoId(String videoId) {
        mCurrentVideoId = videoId;
    }

    /** Negative feedback was given on the video: the panel open for it is done with it. */
    public void onNegativeFeedback(String videoId) {
        if (videoId != null && videoId.equals(mCurrentVideoId)) {
            mCurrentVideoId = null;
        }
    }

    /** Opens the play-mode setting page of the host for the video (see SmallVideoManager). */
    public void openPlayerModelSetting(android.content.Context context, int openType, String videoId,
            String firstVideoId) {
        com.quadedor.vv.small.SmallVideoManager.getInstance().openPlayerModelSetting(context, openType, videoId,
                firstVideoId);
    }

    // Share/feedback settings the host passes through VExport.
    private volatile int mAccusationIcon;
    private volatile int mNtFeedbackIcon;
    private volatile int mPlayFeedbackIcon;
    private volatile int mCopyLinkIcon;
    private volatile String mWXMiniPath;
    private volatile String mWXMiniUserName;
    private volatile int mShareDialogStyleId;
    private volatile String mWeiboAppId;
    private volatile String mWeChatAppId;
    private volatile String mQQAppId;

    /** The accusation (report) entry visibility. */
    public void setAccusationIcon(int value) {
        mAccusationIcon = value;
    }

    /** The icon id of the not-interested entry. */
    public void setNtFeedbackIcon(int value) {
        mNtFeedbackIcon = value;
    }

    /** The icon id of the play-feedback entry. */
    public void setPlayFeedbackIcon(int value) {
        mPlayFeedbackIcon = value;
    }

    /** The icon id of the copy-link entry. */
    public void setCopyLinkIcon(int value) {
        mCopyLinkIcon = value;
    }

    /** The mini-program page path for WeChat shares. */
    public void setWXMiniPath(String value) {
        mWXMiniPath = value;
    }

    /** The mini-program user name for WeChat shares. */
    public void setWXMiniUserName(String value) {
        mWXMiniUserName = value;
    }

    /** The style of the share dialog. */
    public void setShareDialogStyleId(int value) {
        mShareDialogStyleId = value;
    }

    /** The Weibo app id. */
    public void setWeiboAppId(String value) {
        mWeiboAppId = value;
    }

    /** The WeChat app id. */
    public void setWeChatAppId(String value) {
        mWeChatAppId = value;
    }

    /** The QQ app id. */
    public void setQQAppId(String value) {
        mQQAppId = value;
    }

    /**
     * Negative feedback of the given type (9: a reported comment) on the item id of the video: the
     * panel open for the video is done with it.
     */
    public void dislike(String videoId, String id, int type) {
        onNegativeFeedback(videoId);
    }
}
