package commentui;

/**
 * Resources the host hands to the comment UI of the video pages (through VExport): the small
 * comment button and its open image, the input hint, the lottie size and the empty-list image.
 */
public class CommentUiConfig {
    private static final CommentUiConfig INSTANCE = new CommentUiConfig();

    private volatile int mSmallCommentButtonResId;
    private volatile int mSmallCommentOpenImageId;
    private volatile int mCommentHintId;
    private volatile int mCommentLottieSize;
    private volatile int mCommentNoDataImageId;

    public static CommentUiConfig getInstance() {
        return INSTANCE;
    }

    public void setSmallCommentButtonResId(int resId) {
        mSmallCommentButtonResId = resId;
    }

    public void setSmallCommentOpenImageId(int resId) {
        mSmallCommentOpenImageId = resId;
    }

    public void setCommentHintId(int strId) {
        mCommentHintId = strId;
    }

    public void setCommentLottieSize(int size) {
        mCommentLottieSize = size;
    }

    public void setCommentNoDataImageId(int resId) {
        mCommentNoDataImageId = resId;
    }
}
