/*
 * Shows content cut to a line limit, followed by a clickable fold or unfold label and an optional
 * tag, and fades text alpha while pressed. setContentText stores the text and requests layout, and
 * each onMeasure then calls setTextEndTextSpan. That call measures the last kept paragraph against
 * the width left after the tag and label, cuts it with an ellipsis where needed, and appends the
 * label and tag as spans. A press dims the label or the whole text, and a release fades it back.
 * When the release ends, a tap on the label runs its span's onClick, which flips mFold, swaps the
 * max lines between the two limits and rebuilds.
 */
package com.quadedor.vv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.quadedor.vv.ad.utils.BezierInterpolatorUtils;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.concurrent.atomic.AtomicBoolean;

import utils.ColorUtils2;
import uiutils.TextLayoutUtils;

/**
 * 可折叠/展开的文本控件，末尾显示折叠或展开文字，并可追加标签。
 * 按下时文字变淡，抬起时恢复，点击结尾文字切换折叠状态。
 */
@SuppressLint("AppCompatCustomView")
public class FoldTextView extends TextView {
    static final String TAG = "FoldTextView";
    /**
     * Press and release share the same cubic Bezier curve; only the durations differ (200 ms down,
     * 250 ms up).
     */
    private static final Interpolator mDownInterpolator = BezierInterpolatorUtils.create(0.25f, 0.45f, 0.3f, 1.0f);
    private static final Interpolator mUpInterpolator = BezierInterpolatorUtils.create(0.25f, 0.45f, 0.3f, 1.0f);
    /**
     * Bit flag tested against mAnimType in both update listeners; when the bit is set, each frame
     * changes text alpha.
     */
    private static final int ANIM_TEXT_ALPHA = 0x8;
    // 结尾文字颜色
    int mEndColor;
    // 结尾文字字号
    float mEndTextSize;
    // 结尾文字字体
    Typeface mEndTypeface;
    /**
     * Content as passed to setContentText after half-width conversion; onMeasure rebuilds the
     * spanned text from it on every pass.
     */
    private String mContentText;
    /**
     * Base for the dimmed content color and the color toOrigin restores; it stays 0 unless
     * setOriginTextColor is called.
     */
    private int mOriginTextColor;
    /**
     * Whether the last ACTION_DOWN landed on a clickable span; the animator listeners read it on
     * each frame to choose between dimming the end text or the whole text.
     */
    private AtomicBoolean mStartHitEnd = new AtomicBoolean(false);
    /**
     * Set just before each animateUp; the release animation's end listener reads it to decide
     * whether to deliver a click.
     */
    private AtomicBoolean mTriggerClick = new AtomicBoolean(false);
    // 是否处于折叠状态
    boolean mFold;
    /**
     * Label appended while folded; mUnFoldEndText is used while unfolded. An empty or null label
     * appends nothing and takes no width.
     */
    private String mFoldEndText;
    private String mUnFoldEndText;
    // 文本末尾追加的标签
    private String mTag;
    // 标签的样式
    private AdTagSpan mTagSpan;
    /**
     * Applied to mTagSpan before the tag is appended, except when a line break was added to push
     * the tag onto its own line.
     */
    private int mTagLeftMargin = 0;
    // 展开时的最大行数
    int mUnFoldMaxLine;
    // 折叠时的最大行数
    int mFoldMaxLines;
    /**
     * Created lazily on first use and then reused; their listeners capture the AtomicBoolean
     * arguments of that first call, so callers must keep passing the same two fields.
     */
    private ValueAnimator mDownAnimator, mUpAnimator;
    /**
     * Receives fold changes from the end-text span, and taps elsewhere once the release animation
     * ends; may be null.
     */
    StatusCallback mFoldCallback;
    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Together with isEnabled(), gates the press and release animations and, with them, the clicks
     * delivered by the release listener.
     */
    private boolean mEnableAnim = true;
    /**
     * Bit set of effects applied per frame; only the ANIM_TEXT_ALPHA bit is tested.
     */
    private int mAnimType = ANIM_TEXT_ALPHA;

    public FoldTextView(Context context) {
        this(context, null);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fades the pressed part down to alpha 0.3 over 200 ms. If the press hit the end text, only
     * the end-text AdTagSpans are recolored, with mTagSpan excluded by identity; otherwise the
     * whole text color is faded from mOriginTextColor.
     */
    private void animateDown(final TextView textView, final AtomicBoolean hitEnd) {
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if ((mAnimType & ANIM_TEXT_ALPHA) != 0) {
                        float value = (float) valueAnimator.getAnimatedValue("textAlpha");
                        if (hitEnd.get()) {
                            // Color.valueOf exists only from API 26; below it the packed-int path
                            // through ColorUtils2 is taken and this value is not read.
                            Color collapseColor;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                collapseColor = Color.valueOf(mEndColor);
                            } else {
                                collapseColor = null;
                            }
                            CharSequence text = textView.getText();
                            if (text instanceof Spanned) {
                                Spanned spannable = (Spanned) text;
                                AdTagSpan[] spans = spannable.getSpans(0, spannable.length(), AdTagSpan.class);
                                if (spans != null && spans.length > 0) {
                                    for (AdTagSpan span : spans) {
                                        if (span != mTagSpan) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // Keeps the end color's red, green and blue and
                                                // replaces its alpha with the animated value, so 0.3
                                                // gives 30% opacity whatever the original alpha was.
                                                span.setTextColor(Color.valueOf(collapseColor.red(), collapseColor.green(), collapseColor.blue(), value).toArgb());
                                            } else {
                                                // Same result from packed ints: an animated 0.3
                                                // becomes alpha (int) 76.5 = 76.
                                                span.setTextColor(ColorUtils2.withAlpha(mEndColor, (int) (value * 255f)));
                                            }

                                        }
                                    }
                                }
                            }

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Color textColor = Color.valueOf(mOriginTextColor);
                                // The content color keeps its channels and takes the animated
                                // alpha.
                                textView.setTextColor(Color.valueOf(textColor.red(), textColor.green(), textColor.blue(), value).toArgb());
                            } else {
                                textView.setTextColor(ColorUtils2.withAlpha(mOriginTextColor, (int) (value * 255f)));
                            }
                        }
                    }
                    // Changing fields on a span object does not notify the view, so a redraw is
                    // requested after each frame.
                    textView.invalidate();
                }
            });

        }
        // Starts from full opacity, or from the point a running release animation has reached; for
        // example, a release stopped at 0.6 makes this run from 0.6 to 0.3. Cancelling that
        // animation still fires its end listener, so a pending click goes out and colors are reset
        // first.
        float textAlpha = 1f;
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            textAlpha = (float) mUpAnimator.getAnimatedValue("textAlpha");
            mUpAnimator.cancel();
        }
        // The property name must match the getAnimatedValue("textAlpha") calls in both listeners.
        PropertyValuesHolder textColor = PropertyValuesHolder.ofFloat("textAlpha", textAlpha, 0.3f);
        mDownAnimator.setValues(textColor);
        mDownAnimator.start();
    }

    /**
     * Fades back to full opacity over 250 ms, starting from 0.3 or from the point a running press
     * animation has reached. Its end listener delivers the click, so tap handling waits for the
     * fade to finish.
     */
    private void animateUp(final TextView textView, final AtomicBoolean hitEnd, final AtomicBoolean triggerClick) {
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if ((mAnimType & ANIM_TEXT_ALPHA) != 0) {
                        float value = (float) valueAnimator.getAnimatedValue("textAlpha");
                        if (hitEnd.get()) {
                            Color collapseColor;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                collapseColor = Color.valueOf(mEndColor);
                            } else {
                                collapseColor = null;
                            }
                            CharSequence text = textView.getText();
                            if (text instanceof Spanned) {
                                Spanned spannable = (Spanned) text;
                                AdTagSpan[] spans = spannable.getSpans(0, spannable.length(), AdTagSpan.class);
                                // Unlike the press listener, end-text spans are recolored here
                                // only when the text holds exactly one AdTagSpan. With the tag
                                // also present there are two, and the colors are set back only by
                                // toOrigin at the end.
                                if (spans != null && spans.length == 1) {
                                    for (AdTagSpan span : spans) {
                                        if (span != mTagSpan) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                span.setTextColor(Color.valueOf(collapseColor.red(), collapseColor.green(), collapseColor.blue(), value).toArgb());
                                            } else {
                                                span.setTextColor(ColorUtils2.withAlpha(mEndColor, (int) (value * 255f)));
                                            }

                                        }
                                    }
                                }
                            }

                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Color textColor = Color.valueOf(mOriginTextColor);
                                textView.setTextColor(Color.valueOf(textColor.red(), textColor.green(), textColor.blue(), value).toArgb());
                            } else {
                                textView.setTextColor(ColorUtils2.withAlpha(mOriginTextColor, (int) (value * 255f)));
                            }
                        }
                    }
                    textView.invalidate();
                }
            });
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (triggerClick.get()) {
                        if (hitEnd.get()) {
                            CharSequence text = textView.getText();
                            if (text instanceof Spanned) {
                                Spanned spannable = (Spanned) text;
                                ClickableSpan[] spans = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
                                if (spans != null && spans.length > 0) {
                                    // Every ClickableSpan in the text is clicked, not only the one
                                    // under the finger; each build appends at most one, the
                                    // end-text span, which flips the fold state.
                                    for (ClickableSpan span : spans) {
                                        span.onClick(FoldTextView.this);
                                    }
                                }
                            }
                        } else {
                            if (mFoldCallback != null) {
                                // A tap away from the end text reports the unchanged fold state,
                                // with false as the second argument.
                                mFoldCallback.status(mFold, hitEnd.get());
                            }
                        }
                    }
                    // Sets the exact original colors, since the last animated frame may stop short
                    // of alpha 1.
                    toOrigin(textView);
                }
            });
        }
        // 0.3 matches the press target, so a release after a finished press starts from the dimmed
        // state.
        float textAlpha = 0.3f;
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            textAlpha = (float) mDownAnimator.getAnimatedValue("textAlpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder textColor = PropertyValuesHolder.ofFloat("textAlpha", textAlpha, 1f);
        mUpAnimator.setValues(textColor);
        mUpAnimator.start();
    }

    /**
     * Maps the touch point into layout coordinates by removing the total padding and adding the
     * scroll. It then finds the character offset under the point and reports whether any
     * ClickableSpan touches that offset.
     */
    private boolean hit(MotionEvent event, Spanned text) {
        if (text == null) {
            return false;
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= this.getTotalPaddingLeft();
            y -= this.getTotalPaddingTop();
            x += this.getScrollX();
            y += this.getScrollY();
            Layout layout = this.getLayout();
            if (layout == null) {
                return false;
            } else {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float) x);
                // A zero-width query also matches a span that ends exactly at off, so a touch just
                // past the end text's last character counts as a hit.
                ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
                if (links != null && links.length > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Only stores the tag; it appears at the next rebuild, and only if a span has also been set
     * with setTagSpan.
     */
    public void appendTag(String tag) {
        mTag = tag;
    }

    /**
     * Entry point for every rebuild, from onMeasure and from the end-text click; a null text
     * leaves the current text as it is.
     */
    final void setTextEndTextSpan(String text) {
        if (text == null) {
            return;
        }
        setTextSpanWithTag(text);
    }

    /**
     * Alternative builder that lets TextUtils.ellipsize cut the text over the whole multi-line
     * budget and hands the result to an EllipsizeHandler, which sets the text.
     */
    @SuppressLint("ObsoleteSdkInt")
    @SuppressFBWarnings("UPM_UNCALLED_PRIVATE_METHOD")
    private void setTextSpan(String mContentText) {
        TextPaint paint = this.getPaint();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        String fold = mFoldEndText;
        if (!mFold) {
            fold = mUnFoldEndText;
        }
        // 结尾文字的宽度
        int measureText = !TextUtils.isEmpty(fold) ? (int) paint.measureText(fold) : 0;
        // 取中文字符的宽度作为中英文等混合情况的替代
        int chineseFontSize = (int) paint.measureText("测");
        int maxLines = this.getMaxLines();
        // The budget treats all lines as one strip. Width 300, 3 lines and a 20 px glyph give 900
        // - (0.5 * 2 * 20 + 20) = 860, and a 40 px end text leaves 820.
        TextUtils.ellipsize(mContentText,
                paint,
                (this.getMeasuredWidth() - paddingLeft - paddingRight) * maxLines
                        // 每个换行预留半个汉字，另多留一个汉字的余量
                        - (int) (0.5f * (maxLines - 1) * chineseFontSize + chineseFontSize)
                        // 结尾文字的宽度
                        - measureText,
                TextUtils.TruncateAt.END,
                false, new EllipsizeHandler(this, mContentText, fold));
    }

    /**
     * Builds the displayed text by hand. It counts paragraphs up to the line limit and measures
     * the last one against the width left after the tag. It cuts that paragraph with an ellipsis
     * where the end text would not fit, then appends the end text and the tag as spans.
     */
    @SuppressLint("ObsoleteSdkInt")
    @SuppressFBWarnings("DLS_DEAD_LOCAL_STORE")
    private void setTextSpanWithTag(String text) {
        // Shadows the field: from here on the formatted text is measured, and the end-text click
        // also rebuilds from it.
        final String mContentText = TextLayoutUtils.formatText(FoldTextView.this, text);
        TextPaint paint = this.getPaint();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        String fold = mFold ? mFoldEndText : mUnFoldEndText;
        float leftPadding = 0;
        //取中文字符的宽度作为中英文等混合情况的替代
        float chineseFontSize = paint.measureText("测");
        int maxLines = this.getMaxLines();
        float tagLessMeasureText = 0;
        TextPaint tagPaintFix = new TextPaint();
        float tagPaintMeasure = 0;
        float endPaintMeasure = 0;
        //计算标签所占宽度
        if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
            tagPaintFix.setTextSize(mTagSpan.getTextSize());
            tagPaintFix.setTypeface(mTagSpan.getTypeface());
            tagPaintMeasure = tagPaintFix.measureText(mTag);
            tagLessMeasureText = mTagSpan.getPaddingLeft() + mTagSpan.getPaddingRight() + tagPaintMeasure;
            leftPadding = mTagSpan.getLeftMargin();

        }

        TextPaint paint1 = new TextPaint();
        paint1.setTextSize(mEndTextSize);
        paint1.setTypeface(mEndTypeface);
        // mEndTextSize and mEndTypeface must be set first, or the width is measured with default
        // paint values. An empty or null fold takes no width.
        endPaintMeasure = !TextUtils.isEmpty(fold) ? paint1.measureText(fold) : 0;


        int i = this.getMeasuredWidth() - paddingLeft - paddingRight;
        //控件宽度-标签宽度
        float maxWidth = i - tagLessMeasureText - leftPadding;

        int lastLineCharLength = 0;

        int lineTextLength = 0;
        int count = 0;
        boolean needHandleIonicAtEnd = false;
        int ellipsizeEnd = 0;
        // 是否追加结尾文字
        boolean showEndText = true;
        String realContentText = "";
        String lineContentText = "";
        // String.split drops trailing empty strings, so a text of only line breaks yields no
        // lines; an empty text yields one empty line and is caught by the length check.
        String[] line = mContentText.split("\n");
        if (mContentText.length() == 0 || line.length == 0) {
            realContentText = "";
        } else {

            // Each paragraph between line breaks is counted as one line; wrapping inside a
            // paragraph is not counted.
            int loopLine = line.length < maxLines ? line.length : maxLines;

            // lineTextLength ends as the offset just past the last kept paragraph: for paragraphs
            // "ab" and "cde" with two lines allowed, it is 2 + 1 + 3 = 6.
            for (int a = 0; a < loopLine; a++) {
                String string = line[a];
                lineTextLength += string.length();
                if (a < loopLine - 1) {
                    lineTextLength += 1;
                }
            }
            lineContentText = line[loopLine - 1];

            lastLineCharLength = lineContentText.length();
            int offset = 0;
            //当前编辑行的字符串 是否大于 一行的字符串
            int oneLineLetterCount = paint.breakText(lineContentText, offset, lastLineCharLength, true, maxWidth, null);

            if (loopLine == maxLines) {
                // The same count, leaving room for the end text and one more glyph; it decides
                // whether the end text can share the last line.
                int oneLineLetterCountCts = paint.breakText(lineContentText, offset, lastLineCharLength, true, maxWidth - endPaintMeasure - chineseFontSize, null);
                int end;
                boolean addEllipsize = false;
                // The paragraph wraps even without the end text. Everything before it is kept,
                // plus count - 1 of its characters, then an ellipsis. With lineTextLength 6, a
                // 3-char paragraph and count 2, the result is the first 4 characters and "…".
                if (oneLineLetterCount < lastLineCharLength) {
                    count = TextLayoutUtils.getBreakIndex(lineContentText, paint, offset, oneLineLetterCountCts, chineseFontSize, true);
                    realContentText = mContentText.substring(0, lineTextLength - lastLineCharLength + count - 1) + "…";
                    addEllipsize = true;
                } else if (oneLineLetterCountCts < lastLineCharLength) {
                    count = TextLayoutUtils.getBreakIndex(lineContentText, paint, offset, oneLineLetterCountCts, chineseFontSize, true);
                    end = lineTextLength - lineContentText.length() + count - 1;
                    realContentText = mContentText.substring(0, end) + "…";
                    addEllipsize = true;
                } else {
                    // The whole paragraph fits with the end text, so nothing inside it is cut. An
                    // ellipsis is added only when more paragraphs follow, as with three paragraphs
                    // and two lines allowed.
                    addEllipsize = line.length > maxLines;
                    realContentText = mContentText.substring(0, lineTextLength - lastLineCharLength + oneLineLetterCountCts) + (addEllipsize ? "…" : "");
                }
                // 1 only when an ellipsis was added; in the folded state this alone decides
                // whether the end text shows.
                ellipsizeEnd = addEllipsize ? 1 : 0;
            } else {
                //如果没到最后一行，是行分隔符\n了
                if (oneLineLetterCount < lastLineCharLength) {
                    // A wrapping last paragraph gets a trailing line break so the end text and tag
                    // start on their own line; the tag's margin is then left unchanged.
                    realContentText = mContentText + "\n";
                    needHandleIonicAtEnd = true;
                } else {
                    // Fits, but with less than one glyph to spare: a line break is added here too,
                    // though the tag still gets its margin.
                    oneLineLetterCount = paint.breakText(lineContentText, offset, lastLineCharLength, true, maxWidth - chineseFontSize, null);
                    realContentText = mContentText;
                    if (oneLineLetterCount < lastLineCharLength) {
                        realContentText = mContentText + "\n";
                    }
                }
            }
        }

        // 折叠状态下只有被省略时才追加结尾文字
        if (mFold) {
            showEndText = ellipsizeEnd != 0;
        }

        // Same toggle as EllipsizeClickSpan, rebuilding from the formatted text captured above.
        // setMaxLines also requests a layout, so onMeasure rebuilds once more from the field.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (FoldTextView.this.getMaxLines() == mFoldMaxLines) {
                    if (mFoldCallback != null) {
                        mFoldCallback.status(false, true);
                    }
                    FoldTextView.this.setMaxLines(mUnFoldMaxLine);
                    mFold = false;
                    setTextEndTextSpan(mContentText);
                } else {
                    if (mFoldCallback != null) {
                        mFoldCallback.status(true, true);
                    }
                    FoldTextView.this.setMaxLines(mFoldMaxLines);
                    mFold = true;
                    setTextEndTextSpan(mContentText);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder builder = new SpannableStringBuilder(realContentText);
        // Folded with nothing cut or added: only the tag is appended and no end text is shown. The
        // check compares against the unformatted argument.
        if (realContentText.length() == text.length() && mFold) {
            if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
                if (!needHandleIonicAtEnd) {
                    mTagSpan.setLeftMargin(mTagLeftMargin);
                }
                builder.append(mTag);
                // INCLUSIVE_INCLUSIVE lets text inserted at either edge of the tag join its span.
                builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            this.setText(builder);
        } else {
            if (showEndText && !TextUtils.isEmpty(fold)) {
                // A new AdTagSpan is made for each build; the animators and toOrigin tell it apart
                // from mTagSpan by identity.
                AdTagSpan tagSpan = new AdTagSpan();
                tagSpan.setTextSize(mEndTextSize);
                tagSpan.setTextColor(mEndColor);
                tagSpan.setTypeface(mEndTypeface);
                builder.append(fold);
                builder.setSpan(tagSpan, builder.length() - fold.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The style and click spans cover the same range, which is only the appended end
                // text.
                builder.setSpan(clickableSpan, builder.length() - fold.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            // The tag goes after the end text, so the order is content, end text, tag.
            if (!TextUtils.isEmpty(mTag) && mTagSpan != null) {
                if (!needHandleIonicAtEnd) {
                    mTagSpan.setLeftMargin(mTagLeftMargin);
                }
                builder.append(mTag);
                builder.setSpan(mTagSpan, builder.length() - mTag.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            this.setText(builder);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cut depends on the measured width, so the text is rebuilt after each measure; before
        // a width is known, nothing is built.
        if (mContentText != null && this.getMeasuredWidth() > 0) {
            setTextEndTextSpan(mContentText);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressFBWarnings("SF_SWITCH_NO_DEFAULT")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = this.getText();
        // Only spanned text is handled; plain text returns false, so the view does not take the
        // gesture.
        if (text instanceof Spanned) {
            Spanned s = (Spanned) text;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下位置，抬起时判断是否为滑动
                    downX = event.getX();
                    downY = event.getY();
                    boolean hit = hit(event, s);
                    mStartHitEnd.set(hit);
                    if (isEnabled() && mEnableAnim) {
                        animateDown(this, mStartHitEnd);
                    }
                    // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // 移动超过8像素认为是滑动
                    if (Math.abs(downX - x) > 8 || Math.abs(downY - y) > 8) {
                        if (isEnabled() && mEnableAnim) {
                            mTriggerClick.set(false);
                            animateUp(this, mStartHitEnd, mTriggerClick);
                        }
                        return false;
                    } else {
                        // Release on the end text: the toggle runs only from the release
                        // animation's end listener, so it happens after the 250 ms fade and needs
                        // isEnabled() and mEnableAnim. Returning true keeps TextView from also
                        // handling the release.
                        if (mStartHitEnd.get()) {
                            ClickableSpan[] clickableSpans = s.getSpans(0, s.length(), ClickableSpan.class);
                            if (clickableSpans != null && clickableSpans.length > 0) {
                                if (isEnabled() && mEnableAnim) {
                                    mTriggerClick.set(true);
                                    animateUp(this, mStartHitEnd, mTriggerClick);
                                }
                                return true;
                            }
                        } else {
                            // Tap elsewhere: the fold callback gets the current state after the
                            // fade, and the release also reaches TextView's own handling below.
                            if (isEnabled() && mEnableAnim) {
                                mTriggerClick.set(true);
                                animateUp(this, mStartHitEnd, mTriggerClick);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // The gesture ended without a tap: restore the colors and deliver no click.
                    if (isEnabled() && mEnableAnim) {
                        mTriggerClick.set(false);
                        animateUp(this, mStartHitEnd, mTriggerClick);
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Restores the content color and the end-text spans' color and typeface; mTagSpan keeps
     * whatever style its owner gave it.
     */
    private void toOrigin(TextView textView) {
        textView.setTextColor(mOriginTextColor);
        CharSequence text = textView.getText();
        if (text instanceof Spanned) {
            Spanned spannable = (Spanned) text;
            AdTagSpan[] spans = spannable.getSpans(0, spannable.length(), AdTagSpan.class);
            if (spans != null && spans.length > 0) {
                for (AdTagSpan span : spans) {
                    if (span != mTagSpan) {
                        span.setTextColor(mEndColor);
                        span.setTypeface(mEndTypeface);
                    }
                }
            }
        }
    }

    public void setContentText(String text) {
        if (text == null) {
            return;
        }
        // The converted text is stored and laid out on the next measure; it is not shown until
        // onMeasure runs with a nonzero width.
        text = UgcSdkUnifyAdUtils.toHalfWidth(text);
        mContentText = text;
        requestLayout();
    }

    //************setter

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    public void setEndTextSize(float endTextSize) {
        mEndTextSize = endTextSize;
    }

    public void setEndTypeface(Typeface typeface) {
        mEndTypeface = typeface;
    }

    public void setFold(boolean fold) {
        // Only sets the flag; the cut and the end text change at the next rebuild.
        mFold = fold;
    }

    public void setFoldCallback(StatusCallback foldCallback) {
        this.mFoldCallback = foldCallback;
    }

    public void setFoldEndText(String endText) {
        mFoldEndText = endText;
    }

    public void setFoldMaxLines(int foldMaxLines) {
        // Does not apply the limit. The toggle compares getMaxLines() with this value: with fold 2
        // and unfold 10, a view at 2 lines expands and any other value collapses.
        this.mFoldMaxLines = foldMaxLines;
    }

    public void setOriginTextColor(int originTextColor) {
        mOriginTextColor = originTextColor;
    }

    public void setTagLeftMargin(int tagLeftMargin) {
        mTagLeftMargin = tagLeftMargin;
    }

    public void setTagSpan(AdTagSpan tagSpan) {
        // The same span object is reused across rebuilds, and its left margin is overwritten with
        // mTagLeftMargin whenever no line break was added before the tag.
        mTagSpan = tagSpan;
    }

    public void setUnFoldEndText(String endText) {
        mUnFoldEndText = endText;
    }

    public void setUnFoldMaxLine(int unFoldMaxLine) {
        mUnFoldMaxLine = unFoldMaxLine;
    }

    /**
     * The first argument is the new folded state after an end-text click (false on expand, true on
     * collapse), or the unchanged mFold after any other tap. The second is true only for end-text
     * clicks.
     */
    public interface StatusCallback {
        // 折叠状态变化时回调
        void status(boolean statusFlag, boolean action);
    }
}
