/*
 * Builds and configures a pop-push on top of VBasePopPushInternal. Each factory walks up from a
 * given view to pick a parent, inflates the inner content layout against it without attaching it,
 * wraps it in a VInternal and stores the duration. The setters reach the icon, title, action and
 * close views through getContentLayout, which takes the first child of mPopView, and return this
 * so calls can be chained. getDuration reworks the stored duration for accessibility, and
 * PopPushLayout remeasures children whose width is match-parent.
 */
package com.torviria.widget.vpoppush.popbaselayout.baselayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.TextViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.DragItemInfo;
import com.torviria.widget.vpoppush.R;

public class VInternal extends VBasePopPushInternal<VInternal> {
    /**
     * Looked up from the parent's context in both constructors; getDuration uses it to adjust or
     * pin the timeout for accessibility users.
     */
    @Nullable
    private final AccessibilityManager mAccessibilityManager;
    /**
     * Set only by the three-argument setActionButton, and true when a visible action with a
     * listener exists; the boolean overload leaves it untouched. getDuration reads it.
     */
    private boolean mHasAction;
    /**
     * mMode and mColorMode are only stored and returned by their getters; nothing else in this
     * class reads them.
     */
    private int mMode;
    private int mColorMode;

    protected VInternal(@NonNull Context context, @NonNull ViewGroup parent, @NonNull View content, DragItemInfo dragItemInfo) {
        super(context, parent, content, dragItemInfo);
        mAccessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    protected VInternal(@NonNull Context context, @NonNull ViewGroup parent, @NonNull View content, @NonNull View anchorView, DragItemInfo dragItemInfo) {
        super(context, parent, content, anchorView, dragItemInfo);
        mAccessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.75, cast to 8.
     */
    private int dipToPx(int dp){
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns a suitable parent {@link android.view.ViewGroup} to hold the PopPush's view,
     * walking from the given view to the top-most {@link android.view.ViewGroup}.
     */
    @Nullable
    private static ViewGroup findSuitableParent(View view) {
        // Each FrameLayout passed on the way up overwrites this, so the top-most non-content
        // FrameLayout wins when no CoordinatorLayout or content view is reached. The starting view
        // itself is tested first, and a null view or a chain with neither type yields null.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            // The walk stops once getParent returns something that is not a View, such as the root
            // of the window.
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Casts mPopView's first child; each factory here passes a VContentLayoutInternal as content,
     * and the cast throws ClassCastException if that child is anything else.
     */
    private VContentLayoutInternal getContentLayout() {
        View childAt = ((ViewGroup) mPopView).getChildAt(0);
        return (VContentLayoutInternal) childAt;
    }

    /**
     * Uses the anchored constructor and sets no title, so the caller fills the content through the
     * setters. Throws IllegalArgumentException when no CoordinatorLayout or FrameLayout is found
     * above the view.
     */
    public static VInternal createForView(@NonNull View view, @NonNull View anchorView, int duration, DragItemInfo dragItemInfo) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = parent.getContext();

        // attachToRoot is false: the parent only supplies the layout params type, and the view is
        // not added to it here.
        VContentLayoutInternal content = (VContentLayoutInternal) LayoutInflater.from(context)
                .inflate(R.layout.torviria_poppush_inner_layout, parent, false);
        VInternal vInternal = new VInternal(context, parent, content, anchorView, dragItemInfo);
        vInternal.setDuration(duration);
        return vInternal;
    }

    /**
     * Shows customView inside the built-in content layout, whose own icon, titles, action and close
     * views are hidden; a custom view kept from an earlier pop-push is taken out of it first.
     */
    @NonNull
    public static VInternal makeCustom(@NonNull View view, @NonNull View customView, int duration, DragItemInfo dragItemInfo) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        VContentLayoutInternal content = (VContentLayoutInternal) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.torviria_poppush_inner_layout, parent, false);
        for (int i = 0; i < content.getChildCount(); i++) {
            content.getChildAt(i).setVisibility(View.GONE);
        }
        // A view may have only one parent, and addView would throw IllegalStateException if
        // customView were still attached elsewhere.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        // Added after the hiding loop, so customView is the only visible child; it fills the width
        // and wraps its height. Setters that target the built-in views still work, but they change
        // hidden views.
        content.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VInternal vInternal = new VInternal(parent.getContext(), parent, content, dragItemInfo);
        vInternal.setDuration(duration);
        return vInternal;
    }

    @NonNull
    public static VInternal createWithText(@NonNull View view, @NonNull CharSequence text, int duration, DragItemInfo dragItemInfo) {
        return createWithTextInContext(null, view, text, duration, dragItemInfo);
    }

    /**
     * context允许为空，为空时使用父View的context创建视图
     */
    @NonNull
    private static VInternal createWithTextInContext(@Nullable Context context, @NonNull View view, @NonNull CharSequence text, int duration, DragItemInfo dragItemInfo) {
        // When a context is given, it drives both inflation and the VInternal, so its theme is
        // used in place of the parent's.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        if (context == null) {
            context = parent.getContext();
        }

        final VContentLayoutInternal content = (VContentLayoutInternal) LayoutInflater.from(context)
                .inflate(R.layout.torviria_poppush_inner_layout, parent, false);
        final VInternal vInternal = new VInternal(context, parent, content, dragItemInfo);
        // setMainTitle also applies the font-size limit, so the first title is limited like any
        // later one.
        vInternal.setMainTitle(text);
        vInternal.setDuration(duration);
        return vInternal;
    }

    public VInternal setCloseButtonVisible(boolean visible, CharSequence contentDescription) {
        // Replaces any earlier duration: -2 when the button is shown, which getDuration returns
        // unchanged, and 0 when hidden. No click listener is set here; setCloseEnabled does that.
        setDuration(visible ? -2 : 0);
        getContentLayout().getCloseView().setVisibility(visible ? View.VISIBLE : View.GONE);
        getContentLayout().getCloseView().setContentDescription(contentDescription);
        return this;
    }

    /** Shows the close button, which dismisses the pop-push, or hides it. */
    public VInternal setCloseEnabled(boolean enable) {
        final View closeView = getContentLayout().getCloseView();
        closeView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Disabling also clears the listener, and unlike setCloseButtonVisible this leaves the
        // duration alone.
        closeView.setOnClickListener(enable ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        } : null);
        return this;
    }

    /** 1 when the pop-push sits at the top of its parent, 0 at the bottom. */
    public int getPosition() {
        ViewGroup.LayoutParams lp = mPopView.getLayoutParams();
        // Layout params of any other type keep this default, so the result is 0.
        int gravity = Gravity.BOTTOM;
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            gravity = ((CoordinatorLayout.LayoutParams) lp).gravity;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) lp).gravity;
        }
        // Only the vertical bits count: TOP combined with CENTER_HORIZONTAL still masks to TOP and
        // gives 1, while CENTER_VERTICAL or unset gravity gives 0.
        return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 1 : 0;
    }

    public VInternal setMode(int mode) {
        mMode = mode;
        return this;
    }

    public int getMode() {
        return mMode;
    }

    public VInternal setColorMode(int colorMode) {
        mColorMode = colorMode;
        return this;
    }

    public int getColorMode() {
        return mColorMode;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public VButton getActionButton() {
        return getContentLayout().getActionView();
    }

    public EndTextInOneLineTextView getMainTitleView2() {
        return getContentLayout().getMainTitleView();
    }

    public TextView getSubTitleView2() {
        return getContentLayout().getSubTitleView();
    }

    /**
     * 起名 append 是因为合并之前可能就有icon 或 title
     * @param text
     * @param color
     * @param icon
     * @param offset offset y轴偏移量 此处使用dp
     */
    public void appendMainTitleWithIcon(String text, @ColorRes int color, Drawable icon, Float offset) {
        // Builds the end string as a space plus the text, styles all of it at 12 sp (after the
        // size limit) in the given color, and appends it to the current text, which keeps earlier
        // tags or icons in front.
        EndTextInOneLineTextView mainTV = getMainTitleView2();
        CharSequence oldText = mainTV.getText();
        String endStr = " " + text;
        if (icon != null) {
            // With an icon, two more spaces are added and the image span covers only the last one,
            // leaving one space before the icon: text "New" gives " New  " of length 6, with the
            // icon on index 5.
            endStr = endStr + "  ";
        }

        final int colorRes = mainTV.getResources().getColor(color);
        // 可以像这样处理结尾
        SpannableString endStrSpanStr = new SpannableString(endStr);
        // 12 sp is converted to pixels with the display metrics and then capped by
        // getLimitedTextSize; AbsoluteSizeSpan takes the result in pixels because dip is false.
        float endTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mainTV.getResources().getDisplayMetrics());
        float endTagTextSize = TextViewUtils.getLimitedTextSize(getContext(), endTextSize, 5);
        endStrSpanStr.setSpan(new AbsoluteSizeSpan((int)endTagTextSize, false), 0, endStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        endStrSpanStr.setSpan(new ForegroundColorSpan(colorRes), 0, endStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (icon != null) {
            // The offset goes to CenteredImageSpan, which adds it unchanged to the canvas y; null
            // picks that span's font-level default.
            endStrSpanStr.setSpan(new CenteredImageSpan(getContext(), icon, offset), endStr.length() - 1, endStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        SpannableStringBuilder spannableText = new SpannableStringBuilder();
        // The builder keeps the spans already on the old text, so a tag from prependMainTitleTag
        // stays styled.
        spannableText.append(oldText);
        spannableText.append(endStrSpanStr);
        mainTV.setText(spannableText);
        // Registering endStr lets EndTextInOneLineTextView move the whole end part to its own line
        // when it would wrap; since endStr starts with a space, that space is dropped at the
        // break.
        mainTV.setEndText(endStr);
        TextViewUtils.limitTextSize(getContext(), mainTV, 5);
    }

    public void prependMainTitleTag(String tagName, @ColorRes int color) {
        final EndTextInOneLineTextView mainTV = getMainTitleView2();
        CharSequence oldText = mainTV.getText();
        // The title is swapped for one space and measured with no size limits to get the height of
        // a single line at the current text size; the old text comes back at the end with the tag
        // in front of it.
        mainTV.setText(" ");
        mainTV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // This height becomes RoundedBackgroundSpan's bottom, an absolute y, so the tag background
        // runs from the line top down to one line's height.
        int textHeight = mainTV.getMeasuredHeight();
        SpannableString tagSpanStr = new SpannableString(tagName);
        float tagTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, mainTV.getResources().getDisplayMetrics());
        float newTagTextSize = TextViewUtils.getLimitedTextSize(getContext(), tagTextSize, 5);
        tagSpanStr.setSpan(new AbsoluteSizeSpan((int)newTagTextSize, false), 0, tagName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        final int bubbleBgColor = mainTV.getResources().getColor(color);
        // At density 3 these give a 9 px radius (3 × 3 + 0.5 = 9.5, cast to 9), 3 px padding and a
        // 6 px gap, so 30 px of tag text reports 30 + 18 + 6 + 6 = 60 px.
        final float bubbleCornorRadius = dipToPx(3);
        final float bubblePaddingStr = dipToPx(1);
        tagSpanStr.setSpan(new RoundedBackgroundSpan(bubbleBgColor,
                bubbleCornorRadius,
                textHeight,
                dipToPx(2),
                bubblePaddingStr
        ),0, tagName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder appendText = new SpannableStringBuilder();
        appendText.append(tagSpanStr);
        appendText.append(oldText);
        // No space is inserted between the tag and the title; the gap comes from the span's extra
        // width, which is reserved but not painted.
        mainTV.setText(appendText);
        TextViewUtils.limitTextSize(getContext(), mainTV, 5);
    }

    @NonNull
    public VInternal setActionButton(@Nullable CharSequence text, @Nullable Drawable icon, @Nullable final View.OnClickListener listener) {
        final VButton actionView = getContentLayout().getActionView();
        // Both text and listener are needed; if either is missing, the button is hidden, its
        // listener is cleared and no action is recorded.
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            mHasAction = false;
        } else {
            mHasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(text);
            actionView.setIcon(icon);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives mPopView, not the button, and the pop-push is
                    // dismissed right after with reason 1.
                    listener.onClick(mPopView);
                    dismissWithReason(1);
                }
            });
        }
        return this;
    }

    /**
     * Shows or hides the action button with the given text; the click listener stays as set.
     */
    @NonNull
    public VInternal setActionButton(boolean visible, @Nullable CharSequence text) {
        final VButton actionView = getContentLayout().getActionView();
        // The text is replaced even when hiding; mHasAction is not changed, so getDuration still
        // follows the last three-argument call.
        actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        actionView.setText(text);
        return this;
    }

    @NonNull
    public VInternal setActionFillColor(@ColorInt int filledColor) {
        final VButton actionView = getContentLayout().getActionView();
        actionView.setFillColor(filledColor);
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    public VInternal setCloseIcon(Drawable icon) {
        if (icon != null) {
            getContentLayout().getCloseView().setImageDrawable(icon);
        }
        // 若未设置此属性，则使用LibPopPush自带样式
        return this;
    }

    public VInternal setActionFollowFillet(boolean follow) {
        final VButton actionView = getContentLayout().getActionView();
        actionView.setFollowFillet(follow);
        return this;
    }

    public VInternal setActionFollowSystemColor(boolean follow) {
        final VButton actionView = getContentLayout().getActionView();
        actionView.setFollowSystemColor(follow);
        return this;
    }

    @NonNull
    public VInternal setMainTitleColor(@ColorInt int color) {
        final TextView messageView = getContentLayout().getMainTitleView();
        messageView.setTextColor(color);
        return this;
    }

    @NonNull
    public VInternal setMainTitle(@NonNull CharSequence mainTitle) {
        final TextView messageView = getContentLayout().getMainTitleView();
        // Replaces the whole text, which drops any tag or icon spans added earlier; the stored end
        // text stays, but the wrap rule only acts when the new text ends with it.
        messageView.setText(mainTitle);
        TextViewUtils.limitTextSize(getContext(), messageView, 5);
        return this;
    }

    @NonNull
    public VInternal setSubTitleColor(@ColorInt int color) {
        getContentLayout().getSubTitleView().setTextColor(color);
        return this;
    }

    @Override
    public int getDuration() {
        int userSetDuration = super.getDuration();
        // -2 passes through untouched, so accessibility settings never change it.
        if (userSetDuration == -2) {
            return -2;
        }

        // From Android Q the accessibility manager picks the timeout from the stored value and the
        // content kind: icons and text always, plus controls when an action is set, so the result
        // can differ from what was set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int userActionFlags = 0;
            if (mHasAction) {
                userActionFlags |= AccessibilityManager.FLAG_CONTENT_CONTROLS;
            }
            return mAccessibilityManager.getRecommendedTimeoutMillis(userSetDuration,
                    userActionFlags | AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
        } else if (mHasAction && mAccessibilityManager.isTouchExplorationEnabled()) {
            // Before Q there is no recommended timeout, so with an action and touch exploration
            // on, -2 is returned instead, the same value setCloseButtonVisible uses.
            return -2;
        }
        return userSetDuration;
    }

    @NonNull
    public VInternal setSubTitle(CharSequence subTitle) {
        final TextView subTitleView = getContentLayout().getSubTitleView();
        // The subtitle is made visible even for null or empty text, and nothing here hides it
        // again.
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.setText(subTitle);
        TextViewUtils.limitTextSize(getContext(), subTitleView, 5);
        return this;
    }

    /**
     * The content view for the {@link VInternal}.
     * This view contains the text and action button
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class PopPushLayout extends VBasePopPushInternal.PopPushBaseLayout {

        public PopPushLayout(Context context) {
            this(context, null);
        }

        public PopPushLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // 子view指定了matchParent时，需要按父布局宽度手动重新测量
            final int childCount = getChildCount();
            // The width spec is the measured width less the horizontal padding, made exact: a 1000
            // px layout with 40 px padding on each side gives its children 920 px.
            final int parentWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    // The height is fixed at the child's first measured height, so only its width
                    // changes.
                    child.measure(parentWidthSpec,
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        }
    }
}
