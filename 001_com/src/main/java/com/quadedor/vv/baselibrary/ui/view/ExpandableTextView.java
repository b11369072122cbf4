/*
 * Folds long text to a set number of lines with a clickable "...展开" tail and unfolds it with a
 * "收起" tail, rebuilding the shown text on each toggle. setContent first gets the usable width,
 * either from a static cache keyed by type and view id or by measuring after layout, and then
 * passes the content through handleContent and setRealContent to the CharSequence overload of
 * setContentByIdleHandler. That overload builds a DynamicLayout on a background executor and hands
 * it back on the main executor to the DynamicLayout overload, which picks the cut position,
 * appends the tail span and calls setText. The two ClickableSpans flip mIsExtract and repeat that
 * path, and linkHit stops the same tap from also counting as a view click. The view also receives
 * the copy dialog's callbacks, each of which closes the dialog before forwarding, and it sets a
 * shared refresh-intercept flag while touches arrive.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.BoldStyleSpan;
import com.quadedor.vv.export.R;

import theme.ColorUtils2;
import utils.EmojiTextUtils;
import utils.ResourceUtils;
import utils.TextViewUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;
import device.DeviceUtils;
import log.Logger;
import theme.AppThemeConfig;
import appcontext.AppContextHolder;
import skin.ResourceAware;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the copy dialog's listener itself, so every dialog action passes through onCancel before
 * reaching the listener that was registered for it.
 */
public class ExpandableTextView extends UgcCommonTextView implements CommentCopyDialog.CommentCopyListener, ResourceAware {
    private static final String TAG = "ExpandableTextView";
    /**
     * One space is the unit of padding in getInsertSpace, and its measured width decides how many
     * spaces are inserted.
     */
    public static final String mSpace = " ";
    /**
     * Log tag shared by the cut-position traces in getFitPosition and the layout worker.
     */
    public static final String TAG_TOPIC = "TopicBgLog";
    private Context mContext;
    private CharSequence mContent;  // 内容
    /**
     * Pixel width the layout wraps to, with padding excluded; read and written on the worker
     * thread as well as the main thread.
     */
    private int mWidth; // 可用性宽度
    /**
     * Width used by the worker when mWidth is negative, set through setErrorHolderWidth.
     */
    private int mExpendErrorWidth;
    /**
     * 折叠文字显示的最大行数
     */
    private int mFoldMaxLine;
    /**
     * 展开文字最大的行数，当TextView展开时有效
     */
    private int mExpendMaxLine;
    /**
     * 是否在末尾显示tip文字
     */
    private boolean mFoldTextInEnd;
    /**
     * Used only as the default for the foldMaxLine attribute, so it takes effect only when
     * attributes are passed to the constructor.
     */
    private int mMaxLine = 2;  // 收起时，最大行数
    /**
     * true means folded; the expand span flips it only when mNeedExpand is set, while the collapse
     * span always flips it.
     */
    private boolean mIsExtract = true;  // 是否收起
    /**
     * Set while the last layout had more lines than mFoldMaxLine, and read by getSelectText to
     * decide where copying stops.
     */
    private boolean mIsExceedMaxLine = false;  // 达到最大展示行数
    private TextPaint mPaint;   // 画笔
    private boolean mNeedExpand = true;   // 展开功能开关
    private boolean mIsEndTextBold = false; // “...收起”，“展开”是否粗体
    /**
     * -1 means no override, so the tail spans use the theme colour.
     */
    private int mExpandTextColorRes = -1;  // “...收起”，“展开”的换色字体颜色，默认主题色
    /**
     * Start offset for copying in the shown text; 0 copies from the beginning.
     */
    private int mCutIndex = 0;//getSelectText()复制的起始位置
    private SpannableStringBuilder mContractText = new SpannableStringBuilder("收起");//替换收起的文案
    private SpannableStringBuilder mExpendText = new SpannableStringBuilder("...展开");//替换展开的文案
    /**
     * Count of characters left off the end of the copy when mCutEndIndex is 0.
     */
    private int mCutEndLength = 0;//截去末位
    /**
     * An absolute end offset for the copy; when it is non-zero it replaces both the computed end
     * and mCutEndLength.
     */
    private int mCutEndIndex = 0;//指定截取位置,优先级高于mCutEndLength
    private CommentCopyDialog mCopyDialog;
    private CommentCopyListener mOnCommentCopyListener;
    private CommentReplyListener mOnCommentReplyListener;
    private CommentAccusationListener mCommentAccusationListener;
    private CommentDeleteListener mOnCommentDeleteListener;
    private CommentCancelListener mOnCommentCancelListener;
    private CommentLongClickListener mCommentLongClickListener;
    private ExpandableListener mExpandableListener;
    /**
     * In the folded state this holds the cut position before any mMaxFitPos clamp, in the capped
     * expanded state the cut position, and otherwise the full length of the built text.
     */
    private int mReallyPosition;
    private boolean mIsShowDeleteBtn; // 删除按钮
    private DynamicLayout mDynamicLayout; // 文字布局

    // 记录上一次的计算结果
    private static Map<String, Integer> mWidthMap = new HashMap<>();
    /**
     * Offset in mContent where the folded text is cut, after the clamp; getSelectText also uses it
     * as the copy end while folded.
     */
    private int mFitPosition;
    /**
     * When true, setRealText drops the first character of the built text once and then clears the
     * flag.
     */
    private boolean hasErrorInsert = false;
    // 来源为聚合时，展开/收起文字使用评论内容颜色
    public static final int SOURCE_AGGREGATION = 1;
    private int mSource;
    private ExpandableClickListener mOnExpandableClickListener;
    /**
     * Upper bound on the folded cut offset; 0 disables it, and it applies only under the screen
     * conditions checked in the fold branch.
     */
    private int mMaxFitPos;
    /**
     * Tracks a drag begun in the scrolled expanded state so the intercept flag stays on until the
     * gesture ends.
     */
    private boolean mIsScrolling;
    private ExpandableStateListener mOnExpandableListener;
    private boolean mNeedDealRefreshConflicts; // 默认false
    private int mType;//mWidthMap的key由type和id组成
    /**
     * When true the fold branch is skipped, so the whole text shows with no tail however many
     * lines it takes.
     */
    private boolean mNoNeedEllipsis;//无需省略

    // 展开文字点击监听
    private ClickableSpan mExpandSpan = new ClickableSpan() {

        // Sets linkHit first so performClick ignores this tap, and notifies mOnExpandableListener
        // with true even when mNeedExpand blocks the toggle.
        @Override
        public void onClick(View widget) {
            linkHit = true;
            if (mNeedExpand) {
                mIsExtract = !mIsExtract;
                setRealContent(mContent);
                if (mOnExpandableClickListener != null) {
                    // 未分发展开点击事件
                }
            }
            if (mOnExpandableListener != null) {
                mOnExpandableListener.onExpandStateChanged(true);
            }
        }

        // Colour precedence is the aggregation source colour first, then mExpandTextColorRes, then
        // the theme colour; the underline is always removed.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int color = ColorUtils2.getThemeColor();
            if (mExpandTextColorRes != -1) {
                    color = ResourceUtils.getColor(mExpandTextColorRes);
            }
            ds.setColor(mSource == SOURCE_AGGREGATION ? ResourceUtils.getColor(R.color.kxk_sdk_comment_content_text_color) : color);
            ds.setUnderlineText(false);
        }
    };

    /**
     * 当TextView处于伸展状态下触发关闭操作
     */
    private ClickableSpan mExtractSpan = new ClickableSpan() {
        // Returns without doing anything when both the collapse text and mExpandableListener are
        // absent, so an empty tail with no listener cannot fold the view.
        @Override
        public void onClick(View widget) {
            if (mContractText.length() == 0 && mExpandableListener == null) {
                return;
            }

            // Clears any vertical scroll from the expanded state so the folded text starts at the
            // top; dispatchTouchEvent reads getScrollY to decide whether to intercept.
            scrollTo(0, 0);
            linkHit = true;
            mIsExtract = !mIsExtract;
            setRealContent(mContent);
            if (mOnExpandableClickListener != null) {
                // 未分发展开点击事件
            }

            if (mOnExpandableListener != null) {
                mOnExpandableListener.onExpandStateChanged(false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int color = ColorUtils2.getThemeColor();
            if (mExpandTextColorRes != -1) {
                color = ResourceUtils.getColor(mExpandTextColorRes);
            }
            ds.setColor(mSource == SOURCE_AGGREGATION ? ResourceUtils.getColor(R.color.kxk_sdk_comment_content_text_color) : color);
            ds.setUnderlineText(false);
        }
    };
    private VideoTitleItemConvertListener mOnVideoTitleItemConvert;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attrs, mFoldMaxLine and mExpendMaxLine keep their field defaults of 0 and
     * mFoldTextInEnd stays false.
     */
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            mFoldMaxLine = typedArray.getInt(R.styleable.ExpandableTextView_foldMaxLine, mMaxLine);//折叠
            // 0 means the expanded text has no line cap, as checked in the expanded branch.
            mExpendMaxLine = typedArray.getInt(R.styleable.ExpandableTextView_unFoldMaxLine, 0);//展开
            mFoldTextInEnd = typedArray.getBoolean(R.styleable.ExpandableTextView_foldTextInEnd, false);
            typedArray.recycle();
        }

        init();
    }

    /**
     * 设置文案内容和对应的type
     */
    public void setContent(final CharSequence content, int type) {
        mType = type;
        final String key = type + "_" + getId();//例：0_123,1_123
        if (mWidthMap.containsKey(key) && mWidthMap.get(key) > 0) {
            mWidth = mWidthMap.get(key);
            handleContent(content);
        } else {
            // Posting defers the measurement until getWidth returns the laid-out size; with a
            // width of 1080 and padding of 30 on each side, 1020 is cached.
            post(() -> {
                mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                // Only the first measurement for a key is stored, so a stored width of 0 or below
                // is never replaced and later calls keep measuring.
                if (!mWidthMap.containsKey(key)) {
                    mWidthMap.put(key, mWidth);
                }
                handleContent(content);
            });
        }
    }

    /**
     * With mWidth 1000, a line of 900 and a tail of 150, the remainder is -50, so the tail needs a
     * new line.
     */
    private boolean shouldNewLine(float lineWidth, float endSpanWidth) {
        return mWidth - lineWidth - endSpanWidth < 0;
    }

    /**
     * Fills the space left on the line with as many whole spaces as fit, so the tail ends near the
     * right edge without going past it.
     */
    private String getInsertSpace(float lastLineTextWidth, float lastLineEndTextWidth) {
        float spaceWidth = mPaint.measureText(mSpace);

        // The cast truncates; for mWidth 1000, a line of 400, a tail of 150 and a space of 10 it
        // gives 45 spaces, and a negative remainder gives none.
        int insertSpaceNum = (int) ((mWidth - lastLineTextWidth - lastLineEndTextWidth)/ spaceWidth);

        Logger.debugFormat("ExpandableTextView", "getInsertSpace  lastLineTextWidth：%s  lastLineEndTextWidth：%s  spaceWidth：%s  insertSpaceNum：%s",
                lastLineTextWidth, lastLineEndTextWidth, spaceWidth, insertSpaceNum);
        StringBuffer result = new StringBuffer();
        for(int i = 0; i<insertSpaceNum; i++){
            result.append(mSpace);
        }
        return result.toString();
    }

    /**
     * Moves a cut index back to a boundary EmojiTextUtils accepts, so an emoji is not split; an
     * index on the last character or beyond is returned unchanged.
     */
    private int getNoEmojiEndIndex(int end) {
        int spanStart = 0;
        if (end + 1 >= mContent.length()) {
            return end;
        }
        // The prefix runs to end inclusive, so content.charAt(end) in the loop below is a valid
        // index.
        String content = mContent.subSequence(spanStart, end + 1).toString();
        if (!EmojiTextUtils.containsEmoji(content)) {
            return end;
        }

        // 截取到不含有emoji的位置
        for(int i = end; i >= 0; i--) {
            if (EmojiTextUtils.isCutBoundary(content.charAt(i))) {
                return i;
            }
        }

        return end;
    }

    /**
     * Returns an absolute offset in mContent at which to cut the line starting at start so that
     * text fits after it. Spanned content whose line holds a drawable span is cut by the layout's
     * pixel offset; everything else uses a proportional estimate that is checked and narrowed step
     * by step.
     */
    private int getFitPosition(String text, int end, int start, float lineContentWidth, float extraWidth, float totalWidth) {
        // 含DynamicDrawableSpan时按布局偏移计算截断位置
        if (mContent instanceof Spanned) {
            float endSpaceWidth = mPaint.measureText(text);   // 添加选择按钮等操作需预留的空间
            float lineWidth = mWidth - endSpaceWidth;
            // Asks the layout for the character offset at the horizontal position mWidth minus the
            // tail width on the line containing start.
            int cutPosition = mDynamicLayout.getOffsetForHorizontal(mDynamicLayout.getLineForOffset(start), lineWidth);
            CharSequence lineContent = mContent.subSequence(start, cutPosition);
            Logger.debug(TAG_TOPIC, "lineContent:"+lineContent);
            if (lineContent instanceof Spanned) {
                Spanned spanned = ((Spanned) lineContent);
                Object[] spans = spanned.getSpans(0, lineContent.length(),
                        DynamicDrawableSpan.class);
                if (spans != null && spans.length > 0) {
                    Object span = spans[spans.length - 1];
                    int line2StartNew = spanned.getSpanStart(span);
                    int line2EndNew = spanned.getSpanEnd(span);
                    // When the cut lies at or past the last image span, it is moved back by the
                    // span's length plus one so the image is not split; without a drawable span
                    // the estimate below is used instead.
                    if (cutPosition >= line2EndNew) {
                        cutPosition = cutPosition - (line2EndNew - line2StartNew) - 1;    // 被分割的imageSpan位置前移
                    }
                    Logger.debug(TAG_TOPIC, "A cutPosition:"+cutPosition);
                    return cutPosition;
                }
            }
        }
        // 按宽度比例估算截断位置
        int cutCharPosition = (int) ((lineContentWidth - (extraWidth + totalWidth)) * (end - start) / lineContentWidth);
        Logger.debug(TAG_TOPIC, "position:"+cutCharPosition);
        // An estimate no longer than the tail's character count returns the whole line end instead
        // of a cut inside the line.
        if (cutCharPosition <= text.length()) {
            Logger.debug(TAG_TOPIC, "B cutPosition:"+end);
            return getNoEmojiEndIndex(end);
        } else {
            int cutPosition = cutCharPosition + start;
            // Accepts the estimate only if the measured prefix leaves room for extraWidth within
            // mWidth.
            if (mPaint.measureText(mContent.subSequence(start, cutPosition).toString()) <= mWidth - extraWidth) {
                Logger.debug(TAG_TOPIC, "C cutPosition:"+end);
                return getNoEmojiEndIndex(cutPosition);
            } else {
                // 一行显示不下，预留宽度加一个空格后重新计算
                return getFitPosition(text, end, start, lineContentWidth, extraWidth, totalWidth + mPaint.measureText(" "));
            }
        }
    }

    /**
     * 动态地生成DynamicLayout来获取折叠行文本内容
     */
    protected void setRealContent(CharSequence content) {
        setContentByIdleHandler(content);
    }

    /**
     * The catch sees only exceptions raised before work reaches the executor, and it falls back to
     * the raw text without folding; layout errors are logged inside the worker.
     */
    private void handleContent(CharSequence content) {
        try {
            setRealContent(content);
        } catch (Exception e) {
            Logger.errorFormat(TAG, "setRealContent error : %s", e.getMessage());
            setText(content);
        }
    }

    /**
     * 初始化
     */
    private void init() {

        mPaint = getPaint();
        // The view's own paint is used for both measuring and drawing, so widths computed here
        // match what is drawn.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        setMovementMethod(ClickableMovementMethod.getInstance());
        setBackgroundResource(R.color.kxk_sdk_lib_no_color);
        // A null key listener and no text selection leave taps on the text to
        // ClickableMovementMethod, which dispatches the span clicks.
        setKeyListener(null);
        setTextIsSelectable(false);
        TextViewUtils.applyDefaultStyle(this);
    }

    private void setContentByIdleHandler(CharSequence content) {
        if (content == null) {
            content = "";
        }
        // mContent is assigned before the job starts, so a newer call replaces it and the stale
        // result is dropped by the identity check below.
        mContent = content;
        final CharSequence text = content;
        // 子线程中生成布局，主线程中设置文本
        ThreadUtils2.getExecutor().execute(() -> {
            Logger.debug(TAG_TOPIC, "mContent:" + text);
            if (mWidth < 0) {
                mWidth = mExpendErrorWidth;
            }
            try {
                // Wraps at mWidth with spacing multiplier 1.0, no extra spacing and no font
                // padding, to get the line breaks the fold logic reads.
                DynamicLayout layout = new DynamicLayout(text, mPaint, mWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                ThreadUtils2.getMainExecutor().execute(() -> {
                    // Compares by reference on purpose: only the layout built for the current
                    // content object is applied.
                    if (text != mContent) {
                        return;
                    }
                    try {
                        setContentByIdleHandler(layout);
                    } catch (Exception e) {
                        Logger.logException(e, 7, "setContentByIdleHandler");
                    }
                });
            } catch (Exception e) {
                Logger.logException(e, 7, "initDynamicLayout");
            }
        });
    }

    /**
     * Runs on the main thread, builds the text that is shown and updates mIsExceedMaxLine,
     * mFitPosition and mReallyPosition for the copy and position getters.
     */
    private void setContentByIdleHandler(DynamicLayout staticLayout) {
        mDynamicLayout = staticLayout;
        if (mDynamicLayout == null) {
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int lineCount = mDynamicLayout.getLineCount();
        // Folding applies only when the layout has more lines than the fold limit and
        // mNoNeedEllipsis is off; otherwise the plain branch at the end shows all the text.
        if (lineCount > mFoldMaxLine && !mNoNeedEllipsis) {
            mIsExceedMaxLine = true;

            // 处理折叠状态添加 mExpendText 逻辑
            int startPos = mDynamicLayout.getLineStart(mFoldMaxLine - 1);
            int endPos = mDynamicLayout.getLineEnd(mFoldMaxLine - 1);
            int lastLine = mDynamicLayout.getLineCount();

            // The layout's final line, used in the expanded state to decide whether the collapse
            // tail fits beside it.
            int lastLineStartPos = mDynamicLayout.getLineStart(lastLine - 1);
            int lastLineEndPos = mDynamicLayout.getLineEnd(lastLine - 1);
            String lastLineText = mContent.subSequence(lastLineStartPos, lastLineEndPos).toString();


            String line = mContent.subSequence(startPos, endPos).toString();
            // Width of the fold line, not of the last line; it is passed as lineContentWidth for
            // the estimate.
            float lastLineWidth = mDynamicLayout.getLineWidth(mFoldMaxLine - 1);
            if (mIsExtract) {
                String text = mExpendText.toString();
                mFitPosition = getFitPosition(text, endPos, startPos, lastLineWidth, mPaint.measureText(mExpendText.toString()), 0);
                mReallyPosition = mFitPosition;
                // The clamp applies only when a cap is set, the screen is over 6 inches or has a
                // ratio within 0.01 of 1.88, the cut passes the cap, and multi-window is off;
                // mReallyPosition keeps the value before clamping.
                if (mMaxFitPos > 0
                        && (DeviceUtils.getScreenInches(AppContextHolder.getContext()) > 6
                        || Math.abs(DeviceUtils.getScreenRatio(getContext()) - 1.88f) <= 0.01f)
                        && mFitPosition > mMaxFitPos  && !(WindowUtils.isMultiWindowFlag())) {
                    mFitPosition = mMaxFitPos;
                }
                CharSequence subString = mContent.subSequence(0, mFitPosition);
                Logger.debug(TAG_TOPIC, "subString:"+subString + mFitPosition);
                spannableString.append(subString);
                spannableString.append(mExpendText);
                // The span covers only the appended tail, so a tap on the body text does not
                // toggle.
                spannableString.setSpan(mExpandSpan, spannableString.length() - mExpendText.length(),
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                if (mIsEndTextBold) {
                    spannableString.setSpan(
                            new BoldStyleSpan(1.05F),
                            spannableString.length() - mExpendText.length(),
                            spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (mExpandableListener != null) {
                    mExpandableListener.onExpandChanged(false);
                }
            } else { // 当TextView处于伸展状态下触发操作
                String text = mContractText.toString();
                // Shows the full text when there is no cap or the layout has fewer lines than the
                // cap; a line count equal to the cap goes to the cut branch instead.
                if (mExpendMaxLine == 0 || lineCount < mExpendMaxLine) {
                    spannableString.append(mContent);
                    if (mFoldTextInEnd) {
                        float lastLineWidth2 = mPaint.measureText(lastLineText);
                        // The tail's reserved width includes mEndSpanImageWidth so an image drawn
                        // after the text also fits.
                        float newLineWidth = mPaint.measureText(text) + mEndSpanImageWidth;
                        // If the tail does not fit after the last line, a line break is added and
                        // the padding is computed from an empty line.
                        if (shouldNewLine(lastLineWidth2, newLineWidth)) {
                            spannableString.append("\n");
                            lastLineWidth2 = 0;
                        }

                        String insertSpace = getInsertSpace(lastLineWidth2, newLineWidth);
                        spannableString.append(insertSpace);
                    }
                    spannableString.append(mContractText);
                    spannableString.setSpan(mExtractSpan, spannableString.length() - mContractText.length(),
                            spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mReallyPosition = spannableString.length();
                } else {
                    // Cuts at the capped line and reserves room for "..." plus the collapse text,
                    // as the fold branch does with its tail.
                    int unFoldEndPos = mDynamicLayout.getLineEnd(mExpendMaxLine - 1);
                    int unFoldStartPos = mDynamicLayout.getLineStart(mExpendMaxLine - 1);
                    float unFoldWidth = mDynamicLayout.getLineWidth(mExpendMaxLine - 1);
                    String append = "..." + text;
                    mReallyPosition = getFitPosition(append, unFoldEndPos, unFoldStartPos, unFoldWidth, mPaint.measureText(append), 0);
                    CharSequence subString = mContent.subSequence(0, mReallyPosition);
                    spannableString.append(subString);
                    spannableString.append("...");
                    spannableString.append(mContractText);
                    spannableString.setSpan(mExtractSpan, spannableString.length() - mContractText.length(),
                            spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (mIsEndTextBold) {
                    spannableString.setSpan(
                            new BoldStyleSpan(1.05F),
                            spannableString.length() - mContractText.length(),
                            spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                if (mExpandableListener != null) {
                    mExpandableListener.onExpandChanged(true);
                }
            }
            // Called before setRealText here, but after it in the plain branch below.
            if (mOnVideoTitleItemConvert != null) {
                mOnVideoTitleItemConvert.onConvert();
            }

            setRealText(spannableString);
        } else {
            // Short text gets no tail and no span, and mIsExtract keeps its value.
            spannableString.append(mContent);
            setRealText(spannableString);
            mIsExceedMaxLine = false;
            mReallyPosition = spannableString.length();
            if (mOnVideoTitleItemConvert != null) {
                mOnVideoTitleItemConvert.onConvert();
            }
        }
    }

    private int mEndSpanImageWidth = 0; // 收起文案末尾图片的宽度
    private void setRealText(SpannableStringBuilder spannableString) {
        // The replace changes the builder in place, so the dropped character is also gone from the
        // passed object.
        SpannableStringBuilder realSpannableString = hasErrorInsert ? spannableString.replace(0, 1, "") : spannableString;
        hasErrorInsert = false;
        setText(realSpannableString);
        // Set again after setText so span taps keep working, and the transparent highlight stops a
        // tapped span from flashing.
        setMovementMethod(ClickableMovementMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only while expanded, scrolled and opted in does this view claim the refresh gesture from
        // DOWN until UP or CANCEL.
        if (mNeedDealRefreshConflicts && !isExtract() && getScrollY() > 0) {// 展开的情况且纵向有滑动,以防冲突刷新
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AppThemeConfig.getInstance().setRefreshIntercepted(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsScrolling = false;
                AppThemeConfig.getInstance().setRefreshIntercepted(false);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                AppThemeConfig.getInstance().setRefreshIntercepted(true);
                mIsScrolling = true;
            }
        } else {
            // In every other state the flag follows mIsScrolling, so a drag begun while scrolled
            // stays intercepted until it ends.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mIsScrolling = false;
            }
            AppThemeConfig.getInstance().setRefreshIntercepted(mIsScrolling);
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isLinkHit() {
        return linkHit;
    }

    /**
     * Public flag shared with callers; it is cleared at the start of each touch and set by span
     * clicks.
     */
    public boolean linkHit;

    public void setLinkHit(boolean hit) {
        linkHit = hit;
    }

    @Override
    public boolean performClick() {
        // A tap already handled by a span returns true here, so no click listener runs for it.
        if (linkHit) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 每次触摸先重置，点击ClickableSpan时再置为true，以屏蔽随后的performClick
        linkHit = false;
        return super.onTouchEvent(event);
    }

    /**
     * Clearing the static map drops the cached widths of every instance, and the following
     * setContent misses the cache and measures again after layout.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mWidthMap != null) {
            mWidthMap.clear();
            setContent(mContent, mType);
        }
    }

    /**
     * 获得全部文本内容
     */
    public String getContent() {
        return TextUtils.isEmpty(mContent) ? "" : mContent.toString();
    }

    public void setCommentAccusationListener(CommentAccusationListener accusationListener) {
        mCommentAccusationListener = accusationListener;
    }

    public void setCommentDeleteListener(CommentDeleteListener deleteListener) {
        mOnCommentDeleteListener = deleteListener;
    }

    public void setOnCommentCancelListener(CommentCancelListener cancelListener) {
        mOnCommentCancelListener = cancelListener;
    }

    public void setOnExpandableListener(ExpandableStateListener listener) {
        mOnExpandableListener = listener;
    }

    public void setOnExpandableClickListener(ExpandableClickListener onExpandableClickListener) {
    }

    public void setOnVideoTitleItemConvert(VideoTitleItemConvertListener onVideoTitleItemConvert) {
        mOnVideoTitleItemConvert = onVideoTitleItemConvert;
    }

    public interface VideoTitleItemConvertListener {
        void onConvert();
    }

    /**
     * Restores the transparent background set in init, and runs on every dialog action through
     * onCancel.
     */
    private void reset() {
        setBackgroundResource(R.color.kxk_sdk_lib_no_color);
    }

    private void dismissDialog() {
        // Only a dialog that is showing is dismissed, and allowing state loss avoids an exception
        // once the host state is saved.
        if (null != mCopyDialog && mCopyDialog.isVisible()) {
            mCopyDialog.dismissAllowingStateLoss();
        }
    }

    private boolean onViewLongClick(View view) {
        return false;
    }

    @Override
    public void onAccusation() {
        onCancel();
        if (null != mCommentAccusationListener) {
            mCommentAccusationListener.onAccusation();
        }
    }

    @Override
    public void onCancel() {
        dismissDialog();
        reset();
        if (null != mOnCommentCancelListener) {
            mOnCommentCancelListener.onCancel();
        }
    }

    @Override
    public void onCopy() {
        getSelectText();
        ToastUtils2.showToast(R.string.kxk_sdk_lib_copy_success);
        onCancel();
        if (null != mOnCommentCopyListener) {
            mOnCommentCopyListener.onCopy();
        }
    }

    @Override
    public void onDelete() {
        onCancel();
        if (null != mOnCommentDeleteListener) {
            mOnCommentDeleteListener.onDelete();
        }
    }

    @Override
    public void onReply() {
        onCancel();
        if (null != mOnCommentReplyListener) {
            mOnCommentReplyListener.onReply();
        }
    }

    /**
     * 复制评论文本到剪贴板
     */
    public void getSelectText() {
        Logger.debug(TAG, "getText():" + getText());
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        //获取选中的索引
        int selectionStart = 0, selectionEnd = 0;
        if (!mIsExceedMaxLine) {
            selectionEnd = getText().length();
        } else {
            if (mIsExtract) {
                // 收起状态，复制到省略位置
                selectionEnd = mFitPosition;
            } else {
                // 展开状态
                selectionEnd = getText().length() - mContractText.length();
            }
        }
        Logger.info(TAG, "selectionStart=" + selectionStart + ",selectionEnd=" + selectionEnd);
        if (getText() == null) {
            Logger.error(TAG, "getSelectText getText is null");
            return;
        }
        // A computed end of 0 falls back to the full text.
        if (selectionEnd == 0) {
            selectionEnd = getText().length();
        }
        //生成文本字符串
        String txt = getText().toString();
        if (txt.length() < selectionEnd) {
            Logger.error(TAG, "txt.length() < selectionEnd" + txt.length() + "selectionEnd:" + selectionEnd);
            return;
        }
        //截取文本内容
        if (mCutIndex != 0) {
            selectionStart = mCutIndex;
        }
        // A start at or past the end, or an end beyond the text, copies nothing.
        if (selectionStart < 0 || selectionEnd > txt.length() || selectionStart >= selectionEnd) {
            return;
        }
        String substring = null;
        if (mCutEndLength != 0) {
            substring = txt.substring(selectionStart, mCutEndIndex != 0 ? mCutEndIndex : selectionEnd - mCutEndLength);
        } else {
            substring = txt.substring(selectionStart, mCutEndIndex != 0 ? mCutEndIndex : selectionEnd);
        }

        Logger.info(TAG, "substring=" + substring);
        //写入剪贴板
        ClipData clip = ClipData.newPlainText(null, substring);
        clipboard.setPrimaryClip(clip);
    }

    public int getReallyPosition() {
        return mReallyPosition;
    }

    /**
     * True only while the shown text ends with the expand text, which is the case in the folded
     * state with a tail.
     */
    public boolean isExpandable() {
        if (getText() != null && mExpendText != null) {
            String content = getText().toString();
            if (TextUtils.isEmpty(content)) return false;
            if (content.contains(mExpendText.toString()) && content.endsWith(mExpendText.toString())) {
                return true;
            }
        }
        return false;
    }

    public interface CommentCopyListener {
        void onCopy();
    }

    public interface CommentReplyListener {
        void onReply();
    }

    public interface CommentAccusationListener {
        void onAccusation();
    }

    public interface CommentDeleteListener {
        void onDelete();
    }

    public interface CommentCancelListener {
        void onCancel();
    }

    public interface CommentLongClickListener {
    }

    public interface ExpandableStateListener {
        void onExpandStateChanged(boolean isExpand);
    }

    public interface ExpandableClickListener {
    }

    /**
     * Calls the span handlers directly, so each branch flips the current state: passing true while
     * already expanded folds the text, and both branches set linkHit and notify the listeners.
     */
    public void changeExpandableState(boolean requireExpand) {
        if (requireExpand) {
            if (mExpandSpan != null) {
                mExpandSpan.onClick(this);
            }
        } else {
            if (mExtractSpan != null) {
                mExtractSpan.onClick(this);
            }
        }
    }

    public void setSource(int source) {
        this.mSource = source;
    }

    public void setNeedExpand(boolean need) {
        this.mNeedExpand = need;
    }

    /**
     * Takes effect on the next rebuild, and the span ranges are sized from this builder's length.
     */
    public void setExpendText(SpannableStringBuilder expendText) {
        this.mExpendText = expendText;
    }

    public void setContractText(SpannableStringBuilder contractText) {
        this.mContractText = contractText;
    }

    public void setExpandTextColorRes(int color) {
        this.mExpandTextColorRes = color;
    }

    public void setEndTextBold(boolean EndTextBold) {
        this.mIsEndTextBold = EndTextBold;
    }

    public void setShowDeleteBtn(boolean show) {
        this.mIsShowDeleteBtn = show;
    }

    public void setCutEndIndex(int index) {
        this.mCutEndIndex = index;
    }

    public boolean isExtract() {
        return mIsExtract;
    }

    /**
     * Changes only the flag; the text stays as it is until setContent or a span click rebuilds it.
     */
    public void setExtract(boolean extract) {
        this.mIsExtract = extract;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setCutIndex(int index) {
        this.mCutIndex = index;
    }

    /**
     * Used by the worker only when mWidth is negative.
     */
    public void setErrorHolderWidth(int expendErrorWidth) {
        this.mExpendErrorWidth = expendErrorWidth;
    }

    /**
     * 0 turns the clamp off.
     */
    public void setMaxFitPosition(int maxFitPos) {
        this.mMaxFitPos = maxFitPos;
    }

    public void setExpandableListener(ExpandableListener listener) {
        this.mExpandableListener = listener;
    }
    public void setNoNeedEllipsis(boolean noNeedEllipsis) {
        this.mNoNeedEllipsis = noNeedEllipsis;
    }

    /**
     * Enables the refresh-intercept handling in dispatchTouchEvent for expanded, scrolled text.
     */
    public void setNeedDealRefreshConflicts(boolean isForScroll) {
        this.mNeedDealRefreshConflicts = isForScroll;
    }

    public void setCommentCopyListener(CommentCopyListener commentCopyListener) {
        this.mOnCommentCopyListener = commentCopyListener;
    }

    public void setCommentReplyListener(CommentReplyListener commentReplyListener) {
        this.mOnCommentReplyListener = commentReplyListener;
    }

    /**
     * Pixel width reserved after the collapse text when mFoldTextInEnd places it at the line end.
     */
    public void setEndSpanImageWidth(int EndSpanImageWidth) {
        this.mEndSpanImageWidth = EndSpanImageWidth;
    }

    public void setCommentLongClickListener(CommentLongClickListener mOnCommentLongClick) {
    }

}
