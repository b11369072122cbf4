/*
 * View helpers for visibility, alpha, fades, touch gestures, and a text layout that appends a tip
 * drawn on a rounded background. setEllipsizedText posts buildEllipsizedText so the target's width
 * is known, measures text plus tip in an off-screen KNCommonTextView, trims the text to the line
 * limit and spans the tip. setupTouchFeedback installs a touch listener on the parent view that
 * feeds a GestureDetector through onTouchFeedback, sending single taps to a ThrottledClickListener
 * and long presses to an OnLongPressListener.
 */
package com.quadedor.news.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import app.log4.LogUtil2;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.torviria.core.utils.VViewUtils;

public class ViewUtils {

    /**
     * Has no abstract method, so it cannot be implemented by a lambda; callers override
     * onLongPress2, which gets the press point relative to the detector view plus the parent view.
     */
    public interface OnLongPressListener {
        default void onLongPress2(float x, float y, View view) {
        }
    }

    public static void setEllipsizedText(TextView textView, String text, String tip,
                                         int textColor, float padding, float spanTextSize,
                                         float roundRectSize, int backgroundColor, int maxLineCount) {
        if (textView == null) {
            return;
        }
        // An empty tip skips the measuring pass and sets the text directly.
        if (TextUtils.isEmpty(tip)) {
            setTextSafe(textView, text);
            return;
        }
        // Deferred with post because buildEllipsizedText measures against textView.getWidth(),
        // which is 0 before the view has been laid out.
        textView.post(() -> buildEllipsizedText(textView, spanTextSize, text, tip, maxLineCount, backgroundColor, textColor, padding, roundRectSize));
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setupTouchFeedback(Context context, View ParentView, View detectorView,
                                          ThrottledClickListener listener, OnLongPressListener longPressListener, boolean provideFeedback) {
        if (context == null || ParentView == null || detectorView == null) {
            return;
        }
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(ParentView);
                }
                return true;
            }

            //长按事件
            @Override
            public void onLongPress(MotionEvent e) {
                Rect outRect = new Rect();
                if (longPressListener == null) {
                    return;
                }
                // Makes the point relative to the top-left of detectorView's visible area; when
                // nothing is visible, its parent-relative left and top are subtracted instead.
                if (detectorView.getGlobalVisibleRect(outRect)) {
                    longPressListener.onLongPress2(e.getRawX() - outRect.left,
                            e.getRawY() - outRect.top, ParentView);
                } else {
                    longPressListener.onLongPress2(e.getRawX() - detectorView.getLeft(),
                            e.getRawY() - detectorView.getTop(), ParentView);
                }
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // For a down event the detector's result comes from this value, so with
                // provideFeedback false the touch listener does not consume the down.
                return provideFeedback;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        };
        GestureDetector mGestureDetector = new GestureDetector(context, simpleOnGestureListener);

        //添加事件监听和动画
        boolean mIsDoubleColumnClickAnimationSwitch = StrategyConfigManager.getInstance().isDoubleColumnClickAnimationSwitch();
        ParentView.setOnTouchListener((v, event) ->
                onTouchFeedback(mIsDoubleColumnClickAnimationSwitch, detectorView, mGestureDetector, v, event));
    }

    public static void fadeIn(View v, long duration) {

        fadeInAlpha(v, 0, 1, duration);
    }

    public static void fadeInAlpha(View v, float from, float to, long duration) {
        if (v == null) {
            return;
        }
        // An already visible view is left as is and not animated.
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        // 设置透明度

        v.setVisibility(View.VISIBLE);
        Animation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // AlphaAnimation only changes drawing, so the end alpha is written to the view
                // when it finishes to keep it after the animation.
                v.setAlpha(to);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(alphaAnimation);
    }

    public static void fadeOut(View v) {
        fadeOutAlpha(v, 1, 0, 200);
    }

    public static void fadeOutAlpha(View v, float from, float to, long duration) {
        if (v == null) {
            return;
        }
        // Only a visible view is faded; it is set to GONE right after the animation starts, not
        // when it ends.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(duration);
        v.startAnimation(alphaAnimation);
        v.setVisibility(View.GONE);
    }

    public static void fadeOutDuration(View v, long duration) {
        fadeOutAlpha(v, 1, 0, duration);
    }

    public static float getVisibleRatio(View view) {

        if (view == null) {
            return 0;
        }
        float visibleRatio = 0;
        Rect r = new Rect();
        boolean visible = view.getGlobalVisibleRect(r);
        if (visible && view.getHeight() != 0) {
            // Percentage of the height on screen, 0 to 100: a 200 px tall view with 50 px visible
            // gives 25.0; width is not considered.
            visibleRatio = (float) r.height() / view.getHeight() * 100f;
        }
        return visibleRatio;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static boolean onTouchFeedback(boolean animationSwitch, View detectorView,
                                           GestureDetector mGestureDetector, View v, MotionEvent event) {
        // VViewUtils.h1 gets 0.6f on down and 1.0f on up or cancel; moves leave it unchanged.
        if (animationSwitch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    VViewUtils.h1(detectorView, 0.6f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VViewUtils.h1(detectorView, 1.0f);
                    break;
            }
        }
        // Every event still reaches the detector, and its result decides whether the touch is
        // consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 设置View透明度，空指针安全
     */
    public static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * 安全设置TextView文本内容，空指针安全
     */
    public static void setTextSafe(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        tv.setText(text);
    }

    //Only visibility changed,then do the operation

    /**
     * 设置View可见性，如果可见性没有发生改变则不进行设置
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /** As setVisibilityIfChanged: null-safe, touches the view only when the value changes. */
    public static void setVisibility(View view, int visibility) {
        setVisibilityIfChanged(view, visibility);
    }

    /**
     * 延时隐藏View
     */
    public static void hideDelayed(View view, long delayMillis) {
        if (view == null) {
            return;
        }
        // Runs after the delay through setVisibilityIfChanged, so a view already GONE by then is
        // not touched.
        view.postDelayed(() -> setVisibilityIfChanged(view, View.GONE), delayMillis);
    }

    /**
     * 构建带有底色的文字
     *
     * @param backgroundColor 底色
     * @param padding         底色内边距
     * @param spanTextSize    span文字大小
     * @param roundRectSize   底色圆角大小
     * @param textColor       文字颜色
     * @param maxLineCount    最大行数
     */
    private static void buildEllipsizedText(TextView textView, float spanTextSize, String text, String tip,
                                            int maxLineCount, int backgroundColor, int textColor,
                                            float padding, float roundRectSize) {
        // 创建一个临时TextView来测量文本
        KNCommonTextView tempTextView = new KNCommonTextView(textView.getContext());
        // The probe is measured at the target's width but with spanTextSize for the whole string,
        // not the target's own text size.
        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, spanTextSize);
        tempTextView.setTextSizeLimitLevel(5);
        tempTextView.setTypeface(textView.getTypeface());
        tempTextView.setLayoutParams(new ViewGroup.LayoutParams(textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // 测量加上 tip 后文本所占行数
        String textSpace = "  ";
        String testText = text + textSpace + tip;
        // Characters removed beyond the tip length when trimming; 3 when the system font scale is
        // above 1.
        int factor = 2;
        try {
            if (textView.getContext().getResources().getConfiguration().fontScale > 1) {
                factor = 3;
            }
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
        tempTextView.setText(testText);
        tempTextView.measure(View.MeasureSpec.makeMeasureSpec(textView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // 获取测量后的布局
        Layout layout = tempTextView.getLayout();
        // No layout after measure: one is forced with unbounded height; if still null, no trimming
        // happens and text, one space and the tip are used.
        if (layout == null) {
            // 使用无限高度重新计算布局
            tempTextView.layout(0, 0, textView.getWidth(), Integer.MAX_VALUE);
            layout = tempTextView.getLayout();
        }
        // 检查文本是否超出最大行数
        String intactText = text + " " + tip;
        if (layout != null && layout.getLineCount() > maxLineCount) {
            // Requires maxLineCount >= 1. This is the offset where the last allowed line ends in
            // testText; e.g. an end of 40 with a 4-character tip and factor 2 keeps the first 34
            // characters of text, clamped to 0..text.length(), followed by an ellipsis, a space
            // and the tip.
            int line = layout.getLineEnd(maxLineCount - 1);
            // 计算可保留的字符数
            int exceedingChars = line - tip.length() - factor;
            // 提取对应字符数的文本
            String visibleText = text.substring(0, Math.max(Math.min(exceedingChars, text.length()), 0));
            intactText = visibleText + "\u2026 " + tip;
        } else if (layout != null && layout.getLineCount() == 2) {
            // When a two-line result leaves 3 or fewer characters on the second line, the tip is
            // preceded by three spaces instead of one.
            if (Math.abs(layout.getLineEnd(1) - layout.getLineEnd(0)) <= 3) {
                intactText = text + textSpace + " " + tip;
            }
        }
        SpannableString spannableString = new SpannableString(intactText);
        // The span covers exactly the trailing tip characters, whichever branch built intactText.
        int spanStart = intactText.length() - tip.length();
        int spanEnd = intactText.length();
        // 使用 RoundBackgroundSpan 绘制圆角底色
        int colorValue = backgroundColor;
        RoundBackgroundSpan roundBackgroundSpan = new RoundBackgroundSpan(colorValue, textColor, padding, roundRectSize);
        int bottomPadding = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_common_dimen_dp_1);
        int horizontalPadding = ResourceUtils.getDimenPixelOffsetSafe(R.dimen.kn_common_dimen_dp_2);
        // RoundBackgroundSpan receives the 2dp value for its first two padding arguments and the
        // 1dp value for the last two.
        roundBackgroundSpan.setPadding(horizontalPadding, horizontalPadding, bottomPadding, bottomPadding);
        spannableString.setSpan(roundBackgroundSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置到TextView
        textView.setText(spannableString);
    }

    /**
     * 当前view是否有父view，如果有，则从其父view中移除当前view
     */
    public static void removeFromParent(View currView) {
        if (currView == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) (currView.getParent());
        if (viewGroup == null) {
            return;
        }
        // 当前view在父view中，则进行移除
        if (viewGroup.indexOfChild(currView) != -1) {
            viewGroup.removeView(currView);
        }
    }
}
