/*
 * Shows text whose clickable spans are tinted with a theme or system colour and fade when pressed.
 * On construction the view installs link movement, takes the theme main colour and tints each
 * ClickableSpan range. Configuration and visibility changes re-resolve the colour through
 * setSystemColor and tint again. onTouchEvent finds the span under a down event and keeps it in
 * mLinks for the rest of the gesture. It then drives two ValueAnimators that swap one shared
 * foregroundColorSpan each frame, fading alpha to 0.3 on press and back to 1 on release or cancel,
 * while dispatchTouchEvent can optionally drop touches that miss the drawn text.
 */
package com.torviria.widget.privacycompliance;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VThemeIconUtils;

public class ClickableSpanTextView extends TextView {
    private static final String TAG = "ClickableSpanTextView";

    private boolean hasSpan;
    /**
     * Spans found at the last ACTION_DOWN offset; they are kept through move, up and cancel, so
     * the release restores the span that was pressed even if the finger has moved.
     */
    private ClickableSpan []mLinks;

    /**
     * The one span the press animation owns; each frame removes it and attaches a replacement, so
     * only one animated tint sits on the text at a time.
     */
    private ForegroundColorSpan foregroundColorSpan;

    /**
     * Stores the colour, then lays a new ForegroundColorSpan and a unit RelativeSizeSpan over each
     * ClickableSpan's range. It expects the text to be a SpannableString, stops after storing the
     * colour when the text is empty, and leaves spans from earlier calls attached.
     */
    public void setSpanColor(int color) {
        mCurrentColor = color;
        foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
        SpannableString spannableString = ((SpannableString) getText());
        if (TextUtils.isEmpty(spannableString)) {
            return;
        }
        int length = spannableString.length();
        ClickableSpan[] spans = spannableString.getSpans(0, length, ClickableSpan.class);

        for (ClickableSpan span : spans) {
            spannableString.setSpan(new ForegroundColorSpan(mCurrentColor), spannableString.getSpanStart(span), spannableString.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.0f), spannableString.getSpanStart(span), spannableString.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Scales only the alpha byte and keeps RGB; e.g. 0xFF3366CC with 0.3 gives 255*0.3=76.5,
     * truncated to 76 (0x4C), so 0x4C3366CC.
     */
    private int getDisableColor(int replaceColor, float alpha){
        return ((int) (Color.alpha(replaceColor)  * alpha) << 24)
                | (replaceColor & 0xFFFFFF);
    }
    protected boolean mAutoNightMode = true;
    protected Context mContext;
    protected int mCurrentColor;
    /**
     * Colour restored when setSystemColor falls back to the view default; it starts as the theme
     * main colour.
     */
    protected int mDefaultColor;
    protected int mTextColor;
    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init();
    }

    /**
     * mDefaultColor must be set before mCurrentColor copies it and before setSpanColor first tints
     * the spans; the transparent highlight keeps LinkMovementMethod's selection from painting
     * behind a pressed link, so only the alpha fade shows.
     */
    private void init(){
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);

        mDefaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        mCurrentColor = mDefaultColor;
        setDefaultTextColor();
        setSpanColor(mCurrentColor);
        CanvasUtils.applyViewStyle(this, 0);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 防止暗黑态强制反转
            setForceDarkAllowed(false);
        }
    }
    /**
     * Hook for subclasses, called from init during the constructor, which runs before a subclass's
     * own field initializers; it does nothing here.
     */
    protected void setDefaultTextColor() {
    }
    private ValueAnimator mDownAnimator, mUpAnimator;
    final Interpolator mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    final Interpolator mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Fades the given range from its current alpha to 0.3 over 200 ms. The animator is built once,
     * but its listener is replaced on every call because the listener captures this call's
     * spannable and bounds. If the release animation is still running, its current alpha becomes
     * the start value and it is cancelled, so a quick re-press continues from the visible shade
     * instead of jumping back to full colour.
     */
    public void animateDown(Spannable spannable, int spanStart, int spanEnd) {
        if(mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame replaces the previous frame's span over the same bounds, so the
                    // newest colour decides that range.
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor,((Float) valueAnimator.getAnimatedValue("alpha"))));
                    spannable.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            });
        } else {
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor,((Float) valueAnimator.getAnimatedValue("alpha"))));
                    spannable.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            });
        }
        float alphaFrom = 1f;
        if(mUpAnimator != null && mUpAnimator.isRunning()) {
            alphaFrom = (Float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", alphaFrom, 0.3F);
        mDownAnimator.setValues(alpha);
        mDownAnimator.start();
    }
    /**
     * Mirror of animateDown: returns alpha to 1 over 250 ms, starting at 0.3 or at the press
     * animation's current alpha, which it cancels first.
     */
    public void animateUp(Spannable spannable, int spanStart, int spanEnd) {
        if(mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250); // 弹回来动画的持续时间稍长一点
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor,((Float) valueAnimator.getAnimatedValue("alpha"))));
                    spannable.setSpan(foregroundColorSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    spannable.removeSpan(foregroundColorSpan);
                    foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor,((Float) valueAnimator.getAnimatedValue("alpha"))));
                    spannable.setSpan(foregroundColorSpan, spanStart, spanEnd,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            });
        }
        float alphaFrom = 0.3f;
        if(mDownAnimator != null && mDownAnimator.isRunning()) {
            alphaFrom = (Float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", alphaFrom, 1F);
        mUpAnimator.setValues(alpha);
        mUpAnimator.start();
    }
    /**
     * True only when the point is strictly inside the view and within the left, right, top and
     * bottom of the text line found for its y; a tap to the right of a short line fails the end
     * check even though it is inside the view.
     */
    private boolean isTouchInArea(MotionEvent event) {
        boolean isTouchInText = false;
        int w = getWidth();
        int h = getHeight();
        if(event.getX() > 0 && event.getX() < w && event.getY() > 0 && event.getY() < h) {
            int line = getLayout().getLineForVertical((int) event.getY());
            float start = getLayout().getLineLeft(line);
            float end = getLayout().getLineRight(line);
            float top = getLayout().getLineTop(line);
            float bottom = getLayout().getLineBottom(line);

            float x = event.getX() - getPaddingLeft(); // 点击位置在文字绘制区域内的相对x坐标
            float y = event.getY() - getPaddingTop(); // 点击位置在文字绘制区域内的相对y坐标

            isTouchInText = !(x < start || x > end || y > bottom || y < top);
        }
        return isTouchInText;
    }

    /**
     * Set once a synthetic cancel has gone out for the current run of outside touches, so only one
     * cancel is sent until a touch lands on text again.
     */
    private boolean doCancelEvent;
    // 点击区域不在该控件范围，则不触发点击效果
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With blank-area touches allowed, which is the default, this filter is skipped entirely.
        if (!isTouchInArea(event) && !mCanTouchBlankArea) {// 触摸范围不在该控件区域范围
            if (!doCancelEvent) {
                // A copy is changed to ACTION_CANCEL so the caller's event keeps its own action.
                event = MotionEvent.obtain(event);
                event.setAction(MotionEvent.ACTION_CANCEL);//需要调用一下cancel事件，让span的touch事件可以结束
                super.dispatchTouchEvent(event);
                doCancelEvent = true;
            }
            return false; // 表示不能分发事件出去的意思
        }
        doCancelEvent = false; // 重置是否cancel分发事件
        return super.dispatchTouchEvent(event);
    }
    private boolean mCanTouchBlankArea = true;
    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.mCanTouchBlankArea = canTouchBlankArea;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod performs the click; the rest of this method only
        // adds the colour feedback and may widen the return value.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        if (!(getText() instanceof Spannable)) {
            return ret;
        }
        Spannable spannable = (Spannable)getText();

        if (action == MotionEvent.ACTION_DOWN) {
            // Converts to layout coordinates by subtracting total padding and adding scroll,
            // matching how the Layout is drawn.
            int tX = (int) event.getX();
            int tY = (int) event.getY();
            tX -= getTotalPaddingLeft();
            tY -= getTotalPaddingTop();
            tX += getScrollX();
            tY += getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(tY);
            int off = layout.getOffsetForHorizontal(line, tX);

            // 段落末尾直接跳过 //
            if (off >= getText().length()) {
                // An offset at the text end can come from a touch past the last character; if
                // stepping one text size left yields the same offset, the finger is beyond the
                // text and the tap is ignored with mLinks left as it was. E.g. with 10 characters,
                // a tap far right of the last line gives 10 both times.
                int t = layout.getOffsetForHorizontal(line, tX - getTextSize());
                if (off == t) {
                    return ret;
                }
            }
            mLinks = spannable.getSpans(off, off, ClickableSpan.class);
            LogUtils2.debug(TAG, "OffsetForHorizontal off=" + off);

        }

        // Moves and other actions return here, so the tint only changes on down, up and cancel.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return ret;
        }

        if (mLinks != null && mLinks.length > 0) {
            // Only the first span found is animated.
            ClickableSpan link = mLinks[0];
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);

            if (start < 0 || end < 0 || end < start) {
                return ret;
            }

            // The shared span is detached before the field is reassigned; otherwise the old
            // instance would stay on the text with nothing left to remove it.
            spannable.removeSpan(foregroundColorSpan);
            if (action == MotionEvent.ACTION_DOWN) {
                // This new span is not attached; the animator's first frame removes it, which does
                // nothing, and attaches its own.
                foregroundColorSpan = new ForegroundColorSpan(getDisableColor(mCurrentColor,0.3f));
                animateDown(spannable, start, end);
                hasSpan = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                foregroundColorSpan = new ForegroundColorSpan(mCurrentColor);
                animateUp(spannable, start, end);
                hasSpan = false;
            }

        }

        // Consumes the event whenever the last down hit a link, even if super did not.
        return mLinks != null && mLinks.length != 0;
    }
    /**
     * Resolves the colour through setSystemColor and returns mCurrentColor as it stands
     * afterwards.
     */
    protected int getsystemcolor() {
        setSystemColor();
        return mCurrentColor;
    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-resolves and re-tints so a theme or night-mode change reaches the spans.
        setSpanColor(getsystemcolor());
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setSpanColor(getsystemcolor());
    }

    /**
     * Starts from the global follow-system-colour setting; enableFollowSystemColor overrides it
     * for this view and re-tints at once.
     */
    protected boolean mEnableFollowColor = VThemeIconUtils.getFollowSystemColor();
    /**
     *  开关是否跟随系统色
     * @param enableFollow 是否跟随系统色
     */
    public void enableFollowSystemColor(boolean enableFollow) {
        mEnableFollowColor = enableFollow;
        setSpanColor(getsystemcolor());
    }
    /**
     * Each callback writes mCurrentColor: on the Rom14 path it picks an array entry, index 3 by
     * day or 0 by night when isSystemColorValid accepts the array and index 2 otherwise; the older
     * path uses the system primary colour, and the default callback restores mDefaultColor.
     * Nothing is re-tinted here; callers pass the result to setSpanColor.
     */
    public void setSystemColor() {
        VThemeIconUtils.applySystemColor(getContext(), mEnableFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColorRom14) {
                mCurrentColor = VThemeIconUtils.isSystemColorValid(systemColorRom14) ? systemColorRom14[3] : systemColorRom14[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColorRom14) {
                mCurrentColor = VThemeIconUtils.isSystemColorValid(systemColorRom14) ? systemColorRom14[0] : systemColorRom14[2];
            }

            @Override
            public void setSystemColorRom13AndLess(float depth) {
                mCurrentColor = VThemeIconUtils.getSystemPrimaryColor();
            }

            @Override
            public void setViewDefaultColor() {
                mCurrentColor = mDefaultColor;
            }
        });
    }
    public void setAutoNightMode(boolean autoNightMode) {
        this.mAutoNightMode = autoNightMode;
    }
    /**
     * Changes only the fallback colour; nothing is repainted until a later re-tint reaches the
     * default callback.
     */
    public void setDefaultColor(int mDefaultColor) {
        this.mDefaultColor = mDefaultColor;
    }
}
