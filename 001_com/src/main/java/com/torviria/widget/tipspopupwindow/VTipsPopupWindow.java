/*
 * Shows a tip bubble with an arrow that points at an anchor view, on top of PopupWindow. One of
 * the create methods or HelpButtonBuilder first inflates content into the container and records a
 * TipsViewHolder. Then showPointTo or showPointToAdaptive works out offsets from the arrow
 * gravity, the anchor size and the content size, and calls showAsDropDown. A show sets isAnimating
 * and registers a window-attach listener; on attach the listener takes the container's parent as
 * popupParent and then starts the scale-and-fade entry. dismiss plays the reverse animation and
 * closes the window at its end, and the isAnimating and isDismissing flags turn away overlapping
 * show and dismiss calls.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.StatusBarUtils;

import java.lang.reflect.Method;

public class VTipsPopupWindow extends PopupWindow {
    // 箭头距气泡左右边缘的默认距离
    private static int arrowMargin;
    /**
     * When non-null, createTextTipsWithOptions and createCloseTips put this on the close button in
     * place of their default listener, which calls the animated dismiss.
     */
    private View.OnClickListener closeClickListener;

    /**
     * Builds the container and caches its tips layout and content layout; setContentLayout later
     * adds views into that content layout, so construction must come before any create call. The
     * window wraps its content, closes on outside touches and takes no focus. The platform pop-in
     * animation is turned off because animateIn scales and fades popupParent itself.
     */
    public VTipsPopupWindow(Context context) {
        super();
        LogUtils2.debug("vtipspopupwindow_5.1.0.6", "new instance");
        this.context = context;

        // Computed once per instance; lightSourceListener reads it to choose the elevation for
        // tool tips.
        isSecondaryDisplay = isOnSecondaryDisplay(context);

        tipsContainer = new VTipsContainer(context);
        // 内容布局
        tipsLayout = tipsContainer.getVTips();

        contentLayout = tipsContainer.getVTipsContent();

        tipsLayout.setContentBackground();

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(tipsContainer);

        // 禁用自带的弹出动画
        setAnimationStyle(0);

        // arrowMargin is static, so every construction overwrites the value shared by all
        // instances with this context's density. For example, 28dp at density 3 gives (int)(84 +
        // 0.5) = 84 px.
        arrowMargin = dpToPx(context, 28);

        maxContentHeight = dpToPx(context, 184);
        // maxContentHeight bounds the scroll-height checks in showPointToInternal, and
        // maxContentWidth caps every width that showPointToAdaptive computes: 438dp on
        // large-screen devices, otherwise 312dp.
        maxContentWidth = FeatureUtils.isLargeScreenDevice() ? dpToPx(context, 438) : dpToPx(context, 312);
    }

    /**
     * The override is read only by createTextTipsWithOptions and createCloseTips, so it must be
     * set before one of them runs; HelpButtonBuilder uses its own maxTextWidth instead.
     */
    public VTipsPopupWindow(Context context, int maxWidth) {
        this(context);
        maxWidthOverride = maxWidth;
    }

    private TipsViewHolder viewHolder;
    private int arrowOffset;

    /**
     * Moves the arrow's anchor point along the edge that carries the arrow: along x for the top
     * and bottom variants, along y for LEFT and RIGHT. Any other gravity value returns the point
     * unchanged. Example: TOP on a 200 px wide view gives x = 100, and an arrowOffset of 30 moves
     * it to 130.
     */
    private PointF applyArrowOffset(PointF pf) {
        switch (arrowGravity) {
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                pf.x = pf.x + arrowOffset;
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                pf.y = pf.y + arrowOffset;
                break;
            default:
                break;
        }
        return pf;
    }

    /**
     * Chooses a row or a column for the two buttons before the window is shown, and is called from
     * both show overrides. A holder with a button layout must also hold the text view,
     * secondButton and uiBtn; HelpButtonBuilder sets all of them, and there secondButton is the
     * main button and uiBtn is the secondary one. Each view is measured with no limit.
     */
    private void updateButtonLayout() {
        if (viewHolder == null) {
            return;
        }
        LinearLayout btnLayout = viewHolder.getVTipsBtnLay();
        if (btnLayout != null) {
            // 测量文案和按钮的宽度，决定按钮的布局方向
            int widthLayLimitedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightLayLimitedSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            viewHolder.getVTipsText().measure(widthLayLimitedSpec, heightLayLimitedSpec);
            viewHolder.getSecondButton().measure(widthLayLimitedSpec, heightLayLimitedSpec);
            viewHolder.getUiBtn().measure(widthLayLimitedSpec, heightLayLimitedSpec);

            //按钮总宽度超过文案宽度时改为纵向布局
            if (viewHolder.getSecondButton().getMeasuredWidth() + viewHolder.getUiBtn().getMeasuredWidth() + dpToPx(context, 10) > viewHolder.getVTipsText().getMeasuredWidth()) {
                btnLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) viewHolder.getUiBtn().getLayoutParams();
                // Stacked buttons lose the start gap. The 12dp bottom margin is set only while
                // uiBtn is visible; otherwise the bottom margin keeps its earlier value, which may
                // be the 16dp set by an earlier horizontal pass.
                lllp.setMarginStart(0);
                //第二个按钮可见时，按钮布局底部间距为12dp
                if (viewHolder.getUiBtn().getVisibility() == View.VISIBLE) {
                    VViewUtils.setBottomMargin(viewHolder.getVTipsBtnLay(), dpToPx(context, 12));
                }
                viewHolder.getUiBtn().setLayoutParams(lllp);
            } else {
                btnLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) viewHolder.getUiBtn().getLayoutParams();
                // This 10dp gap is the same 10dp counted in the width test above, so the row fits
                // exactly when that test passes.
                lllp.setMarginStart(dpToPx(context, 10));
                VViewUtils.setBottomMargin(viewHolder.getVTipsBtnLay(), dpToPx(context, 16));
                viewHolder.getUiBtn().setLayoutParams(lllp);
            }
        }
    }

    private VTipsContainer tipsContainer;
    private VTipsLayout tipsLayout;
    /**
     * Holds the physical gravity after setArrowGravity's RTL mapping; the offset, point and
     * outline calculations all switch on this value.
     */
    private int arrowGravity = Gravity.TOP;
    private RelativeLayout contentLayout;
    private ViewTreeObserver treeObserver;
    private ViewTreeObserver.OnWindowAttachListener windowAttachListener;
    /**
     * isAnimating goes true when a show starts and false when the entry animation ends or is
     * cancelled, or at once when animations are off; isDismissing stays true while the exit
     * animation runs. Both flags block the show overrides, and isDismissing also makes repeated
     * dismiss calls return without doing anything.
     */
    private boolean isAnimating;
    private boolean isDismissing;
    private boolean followSystemColor = true;
    private boolean followSystemRadius = true;
    /**
     * -1 until a create method or setTipType assigns it; setContentLayout sets the background and
     * elevation only for 0 and 1.
     */
    private int tipType = -1;   //0是文本气泡，1是工具气泡
    /**
     * -1 means no override of the text max width.
     */
    private int maxWidthOverride = -1;
    private boolean isSecondaryDisplay = false;
    private boolean animationDisabled = false;
    private boolean rtlDisabled = false;
    private boolean useStatusBarInset = false;
    /**
     * Smallest gap kept between the bubble's top and the window top when showPointToAdaptive
     * pushes a LEFT or RIGHT bubble down.
     */
    private int arrowEdgeMargin = ColorUtils2.dpToPx(10);
    /**
     * Upper bound on the system fillet level used in applyOutline, also passed to the container;
     * HelpButtonBuilder overwrites it with its own filletLevel.
     */
    private int maxFilletLevel = 3;
    private View offsetView = null;   //adaptive计算左侧空间时减去该元素在窗口中的横向位置
    private int horizontalOffset = 0; //使用adaptive方法的时候，距窗口左右边的间距，为0时使用24dp
    private boolean adaptiveWidth = false;   //使用adaptive方法的时候，是否进行自适应宽度
    private int arrowBaseOffset = 0;  //adaptive时箭头偏移量的补偿
    /**
     * -1 lets applyOutline derive the radius from the system settings.
     */
    private int cornerRadius = -1;  //设置圆角弧度半径

    private Context context;
    private int maxContentHeight;
    private int maxContentWidth;
    /**
     * Combined with the adaptive width in showPointToAdaptive; Integer.MAX_VALUE leaves only that
     * width in effect.
     */
    private int maxTextWidth = Integer.MAX_VALUE; //气泡文案区域的最大宽度

    /**
     * Registered on popupParent for tool tips on API 34 and later. On every layout change it sets
     * the elevation and calls the hidden View light-source methods by reflection with fixed
     * values. Any exception, including missing methods, falls back to the elevation dimension and,
     * from API 28, a fixed spot shadow color.
     */
    private final View.OnLayoutChangeListener lightSourceListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                Class<?> cls = Class.forName("android.view.View");
                //setLightSourceGeometry (lightX, lightY, lightZ, lightRadius)
                //setLightSourceAlpha (ambientShadowAlpha, spotShadowAlpha)
                final Method lightSourceGeometryMethod = cls.getMethod(
                        "setLightSourceGeometry", float.class, float.class, float.class, float.class);
                final Method lightSourceAlphaMethod = cls.getMethod(
                        "setLightSourceAlpha", float.class, float.class);
                // 150 on a secondary display, 208 otherwise.
                v.setElevation(isSecondaryDisplay ? 150f : 208f);
                lightSourceGeometryMethod.setAccessible(true);
                lightSourceGeometryMethod.invoke(v, 0f, 0f, 10000f, 2650f);
                lightSourceAlphaMethod.setAccessible(true);
                lightSourceAlphaMethod.invoke(v, 0f, 0.13f);
                v.invalidate();
            } catch (Exception e) {
                v.setElevation(ColorUtils2.getDimension(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                if (Build.VERSION.SDK_INT >= 28) {
                    v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                }
                LogUtils2.error("VTipsPopupWindow", "setLightSourceGeometry: " , e);
            }
        }
    };

    /**
     * Added to the anchor by showPointToInternal. When the anchor or one of its parents leaves the
     * window, the listener removes itself and closes the popup without the exit animation, so the
     * bubble does not outlive its target.
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            //ignore
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            dismissImmediately();
        }
    };

    /**
     * Calls PopupWindow.dismiss directly, skipping animateOut, and leaves isAnimating and
     * isDismissing as they are.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    public int getArrowHeight() {
        final VTipsLayout vtipsLay = tipsLayout;
        return vtipsLay != null ? tipsLayout.getArrowHeight() : 0;
    }

    public int getArrowWidth() {
        final VTipsLayout vtipsLay = tipsLayout;
        return vtipsLay != null ? vtipsLay.getArrowWidth() : 0;
    }

    /**
     * Returns a new Size built from the layout's content size, or null when there is no layout.
     * The show paths call getHeight and getWidth on the result without a null check, so content
     * must exist before a show.
     */
    public Size getContentSize() {
        final VTipsLayout vtipsLay = tipsLayout;
        if (vtipsLay != null) {
            Size tipsSize = vtipsLay.getContentSize();
            int h = tipsSize.getHeight();
            int w = tipsSize.getWidth();
            return new Size(w, h);
        } else {
            return null;
        }
    }

    public TipsViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Turns START and END, alone or with TOP or BOTTOM, into physical LEFT or RIGHT values and
     * mirrors them when isRtlEnabled is true. Example: START in RTL stores RIGHT, and TOP|START in
     * LTR stores TOP|LEFT. BOTTOM|RIGHT is mirrored too, but TOP, BOTTOM, TOP|LEFT, TOP|RIGHT and
     * BOTTOM|LEFT reach the default branch and are stored as given. Only the default branch checks
     * tipsLayout for null.
     */
    public void setArrowGravity(int gravity) {
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                } else {
                    arrowGravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                }
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                } else {
                    arrowGravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                }
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.END:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.BOTTOM | Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.BOTTOM | Gravity.LEFT);
                } else {
                    arrowGravity = Gravity.BOTTOM | Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }
                break;
            case Gravity.TOP | Gravity.START:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.TOP | Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.TOP | Gravity.RIGHT);
                } else {
                    arrowGravity = Gravity.TOP | Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.TOP | Gravity.LEFT);
                }
                break;
            case Gravity.TOP | Gravity.END:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.TOP | Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.TOP | Gravity.LEFT);
                } else {
                    arrowGravity = Gravity.TOP | Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.TOP | Gravity.RIGHT);
                }
                break;
            case Gravity.BOTTOM | Gravity.START:
                if (isRtlEnabled(context)) {
                    arrowGravity = Gravity.BOTTOM | Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.BOTTOM | Gravity.RIGHT);
                } else {
                    arrowGravity = Gravity.BOTTOM | Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
                break;
            default:
                arrowGravity = gravity;
                if (tipsLayout != null) {
                    tipsLayout.setArrowGravity(gravity);
                }
                break;
        }
    }

    /**
     * The stored offset feeds applyArrowOffset for the outline, and the layout gets the same
     * value. showPointToAdaptive overwrites it in every TOP or BOTTOM show and in the other
     * branches whenever it shifts the bubble.
     */
    public void setArrowOffset(int offset) {
        arrowOffset = offset;
        if (tipsLayout != null) {
            tipsLayout.setArrowOffset(offset);
        }
    }

    /**
     * The color goes to both the tips layout and the container so that they match.
     */
    public void setTipsBackgroundColor(int color) {
        if (tipsLayout != null) {
            tipsLayout.setBackgroundColor(color);
        }
        tipsContainer.setBackgroundColor(color);
    }

    /**
     * The default text tip includes the scrolling variant of the layout.
     */
    public TipsViewHolder createTextTips(CharSequence str) {
        return this.createTextTipsWithOptions(str, true);
    }

    /**
     * Sets tipType to 0 before setContentLayout reads it. The no-scroll layout gives a holder
     * without a scroll view, so showPointToInternal skips its height limits for that tip. Each
     * call replaces the holder and the content, so it must come before a show.
     */
    public TipsViewHolder createTextTipsWithOptions(CharSequence str, boolean hasScrollView) {
        tipType = 0;
        int layout = hasScrollView ? R.layout.torviria_tipspopupwindow_text_rom14_0 : R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
        // Inflated with a null root, so the root's layout params are not applied; setContentLayout
        // adds the view with wrap_content on both sides.
        View mRootView = LayoutInflater.from(context).inflate(context.getResources().getLayout(layout), null, false);
        TextView tipsText = mRootView.findViewById(R.id.tips_text);
        if (maxWidthOverride != -1) {
            // Copied into maxTextWidth as well, so the min in showPointToAdaptive keeps the
            // override and does not widen the text again.
            maxTextWidth = maxWidthOverride;
            tipsText.setMaxWidth(maxWidthOverride);
        }
        TextStyleUtils.applyTipTextStyle(tipsText);
        ImageButton imgClose = mRootView.findViewById(R.id.tips_img);

        if (closeClickListener != null) {
            imgClose.setOnClickListener(closeClickListener);
        } else {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        this.viewHolder = new TipsViewHolder();
        this.viewHolder.setVTipsImgBtn(imgClose);
        this.viewHolder.setVTipsText(tipsText);

        if (hasScrollView) {
            View scrollView = mRootView.findViewById(R.id.scroll_view);
            this.viewHolder.setVTipsScroll(scrollView);
        }

        this.viewHolder.setMaxButtonLayHeight(dpToPx(context, 65));

        if (tipsText != null) {
            // LinkMovementMethod makes clickable spans in str react to taps.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
            tipsText.setText(str);
        }

        // Needs the holder assigned just above, because the listener reads its text view and close
        // button.
        addTextLayoutListener();

        VViewUtils.applyDefaultTouchAnimation(imgClose);

        setFocusable(false);
        setContentLayout(mRootView);
        return this.viewHolder;
    }

    /**
     * Hides the container and all of its children from accessibility services. setContentLayout
     * calls it for both tip types; tool tips then report their text through announceAccessibility.
     */
    public void hideFromAccessibility() {
        tipsContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * With a holder that has a close button, the holder's text view is recolored directly;
     * otherwise the color goes to the container. HelpButtonBuilder calls this before it sets the
     * holder, so its call takes the container branch.
     */
    public void setTipTextColor(int color) {
        if (viewHolder != null && viewHolder.getVTipsImgBtn() != null) {
            viewHolder.getVTipsText().setTextColor(color);
        } else {
            tipsContainer.setTipTextColor(color);
        }
    }

    /**
     * The new type reaches the container and background only on the next setContentLayout, but
     * applyOutline, onWindowAttached and announceAccessibility read the field live.
     */
    public void setTipType(int type) {
        tipType = type;
    }

    /**
     * Builds a tool tip of type 1. It always uses the scrolling layout, sets the tool text color,
     * and replaces the close icon with the exit drawable; unlike the text variant it does not
     * null-check tipsText.
     */
    public TipsViewHolder createCloseTips(CharSequence str) {
        tipType = 1;

        View mRootView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.torviria_tipspopupwindow_text_rom14_0), null, false);
        TextView tipsText = mRootView.findViewById(R.id.tips_text);
        View scrollView = mRootView.findViewById(R.id.scroll_view);
        if (maxWidthOverride != -1) {
            maxTextWidth = maxWidthOverride;
            tipsText.setMaxWidth(maxWidthOverride);
        }
        TextStyleUtils.applyTipTextStyle(tipsText);

        tipsText.setTextColor(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_text_color_rom14_0));

        ImageButton imgClose = mRootView.findViewById(R.id.tips_img);
        if (closeClickListener != null) {
            imgClose.setOnClickListener(closeClickListener);
        } else {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        Drawable drawable = context.getDrawable(R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0);
        imgClose.setImageDrawable(drawable);

        this.viewHolder = new TipsViewHolder();
        this.viewHolder.setVTipsImgBtn(imgClose);
        this.viewHolder.setVTipsText(tipsText);
        this.viewHolder.setVTipsScroll(scrollView);

        this.viewHolder.setMaxButtonLayHeight(dpToPx(context, 65));

        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setText(str);

        VViewUtils.applyDefaultTouchAnimation(imgClose);
        addTextLayoutListener();

        setFocusable(false);
        setContentLayout(mRootView);
        return this.viewHolder;
    }

    /**
     * Only a showing window that is not already dismissing and has a layout is handled. The
     * pending what == 0 message is removed so the handler cannot call dismiss again, and
     * animateOut performs the real close.
     */
    @Override
    public void dismiss() {
        if (this.isShowing() && !this.isDismissing && tipsLayout != null) {
            this.isDismissing = true;
            handler.removeMessages(0);
            animateOut();
        }
    }

    public void showPointTo(View anchor, int xOffset, int yOffset) {
        showPointToInternal(anchor, xOffset, yOffset, true);
    }

    /**
     * Offsets are relative to showAsDropDown's default position, with the popup's top-left at the
     * anchor's bottom-left, and they use measured sizes, so the anchor and content must already be
     * measured. updateXPoint false means the adaptive path has already set the horizontal
     * position.
     */
    public void showPointToInternal(View anchor, int xOffset, int yOffset, boolean updateXPoint) {
        if (anchor == null) {
            LogUtils2.debug("VTipsPopupWindow", "showPointTo-anchor is null");
            return;
        }

        if (attachListenerEnabled) {
            //当Anchor或其父布局被移除时通知 PopupWindow 消失
            anchor.addOnAttachStateChangeListener(attachStateListener);
        }

        int offsetX = 0;
        int offsetY = 0;
        int selfWidth = anchor.getMeasuredWidth();
        int selfHeight = anchor.getMeasuredHeight();

        Size contentSize = getContentSize();
        switch (arrowGravity) {
            case Gravity.LEFT:
                // LEFT puts the bubble to the right of the anchor, centered on it. Example:
                // content 200 and anchor 60 give offsetY -130; measured from the anchor's bottom
                // at 60, the top lands at -70, so the bubble's center is at 30, the anchor's
                // center.
                offsetY = -(contentSize.getHeight() + selfHeight) / 2;
                offsetX = selfWidth;
                break;
            case Gravity.RIGHT:
                offsetX = -(contentSize.getWidth() + getArrowHeight());
                offsetY = -(contentSize.getHeight() + selfHeight) / 2;
                break;
            case Gravity.TOP:
                if (updateXPoint) {
                    // Centers horizontally. Example: content 300 and anchor 100 give -100, so 100
                    // px stick out on each side.
                    offsetX = -(contentSize.getWidth() - selfWidth) / 2;
                }
                offsetY = 0;
                break;
            case Gravity.BOTTOM:
                if (updateXPoint) {
                    offsetX = -(contentSize.getWidth() - selfWidth) / 2;
                }
                // Lifts the bubble above the anchor by the anchor height, the content height and
                // the arrow.
                offsetY = -selfHeight - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.TOP | Gravity.LEFT:
                // Lines up the arrow point, arrowMargin in from the bubble's left, with the
                // anchor's center. Example: anchor 100 and margin 84 give -34.
                offsetX = selfWidth / 2 - arrowMargin;
                offsetY = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                offsetX = -(contentSize.getWidth() - selfWidth / 2 - arrowMargin);

                offsetY = 0;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                offsetX = selfWidth / 2 - arrowMargin;

                offsetY = -selfHeight - contentSize.getHeight() - getArrowHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                offsetX = -(contentSize.getWidth() - selfWidth / 2 - arrowMargin);

                offsetY = -selfHeight - contentSize.getHeight() - getArrowHeight();
                break;
            default:
                break;
        }
        // In RTL this shifts the bubble by the anchor width. The adaptive RTL branch already makes
        // the same shift through xOffset, which is why it passes updateXPoint false.
        if (isLayoutRtl(context) && updateXPoint) {
            offsetX = offsetX - selfWidth;
        }
        if (viewHolder != null && viewHolder.getVTipsScroll() != null) {
            //* 用于存放当前view相对于root窗口的坐标
            int[] coords = new int[2];
            int[] anchorLocation = new int[2];
            int[] viewSize = new int[]{anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};

            // 获取view在屏幕的位置信息
            anchor.getLocationOnScreen(anchorLocation);

            Rect rectangle = new Rect();

            // 获得root窗口可见区域
            anchor.getRootView().getWindowVisibleDisplayFrame(rectangle);

            // 获取root窗口在屏幕的位置信息
            int[] rootPos = new int[2];
            anchor.getRootView().getLocationOnScreen(rootPos);

            // 获取view相对于root窗口的位置信息
            coords[0] = anchorLocation[0] - rootPos[0];
            int verticalPos = anchorLocation[1] - rootPos[1];
            coords[1] = verticalPos;

            // 锚点底部在屏幕中的位置
            int anchorBottom = coords[1] + viewSize[1] + (anchorLocation[1] - verticalPos);

            // 锚点下方可用高度
            int belowSpacing = Math.min(
                    maxContentHeight + dpToPx(context, 10) + getArrowHeight(),
                    rectangle.bottom - anchorBottom);
            belowSpacing = belowSpacing - yOffset;
            // 锚点上方可用高度
            int upSpacing = Math.min(
                    maxContentHeight + dpToPx(context, 10) + getArrowHeight(),
                    anchorBottom - viewSize[1] - rectangle.top);
            upSpacing += yOffset;

            View scrollView = viewHolder.getVTipsScroll();
            ViewGroup.LayoutParams scrollViewLp = scrollView.getLayoutParams();
            // The height goes back to wrap_content first so that a value clamped by an earlier
            // show does not carry over.
            scrollViewLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(scrollViewLp);
            int btnLHeight;
            switch (arrowGravity) {
                case Gravity.LEFT:
                case Gravity.RIGHT:
                    // Side arrows may use the room above, the room below and the anchor height
                    // together. The reserve is 52dp plus the arrow plus the button row's measured
                    // height, which is 0 if the row has not been measured yet.
                    btnLHeight = dpToPx(context, 52) + getArrowHeight();
                    if (viewHolder.getVTipsBtnLay() != null) {
                        btnLHeight += viewHolder.getVTipsBtnLay().getMeasuredHeight();
                    }
                    int maxHeight = belowSpacing + upSpacing + viewSize[1];
                    if (getContentSize().getHeight() > maxHeight - dpToPx(context, 20)) {
                        scrollViewLp.height = maxHeight - btnLHeight;
                        scrollView.setLayoutParams(scrollViewLp);
                    }
                    break;
                case Gravity.TOP:
                case Gravity.TOP | Gravity.LEFT:
                case Gravity.TOP | Gravity.RIGHT:
                    // TOP-side arrows put the bubble below the anchor, so only belowSpacing
                    // counts. Example: belowSpacing 606 and content 700 > 576, so the scroll view
                    // gets 606 - (126 + 24 + button row).
                    btnLHeight = dpToPx(context, 42) + getArrowHeight();
                    if (viewHolder.getVTipsBtnLay() != null) {
                        btnLHeight += viewHolder.getVTipsBtnLay().getMeasuredHeight();
                    }
                    if (getContentSize().getHeight() > belowSpacing - dpToPx(context, 10)) {
                        scrollViewLp.height = belowSpacing - btnLHeight;
                        scrollView.setLayoutParams(scrollViewLp);
                    }

                    break;
                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.LEFT:
                case Gravity.BOTTOM | Gravity.RIGHT:
                    btnLHeight = dpToPx(context, 42) + getArrowHeight();
                    if (viewHolder.getVTipsBtnLay() != null) {
                        btnLHeight += viewHolder.getVTipsBtnLay().getMeasuredHeight();
                    }
                    if (getContentSize().getHeight() > upSpacing - dpToPx(context, 10)) {
                        scrollViewLp.height = upSpacing - btnLHeight;
                        scrollView.setLayoutParams(scrollViewLp);
                        // Recomputes the upward offset with the formula used above, reading the
                        // content size again after the scroll height has been set.
                        offsetY = -selfHeight - getContentSize().getHeight() - getArrowHeight();
                    }
                    break;
                default:
                    break;
            }
        }
        showAsDropDown(anchor, offsetX + xOffset, offsetY + yOffset);
    }

    /**
     * Fits the bubble inside the window width. It measures the space on each side of the anchor,
     * less a side margin and offsetView's x, then picks the final width, the arrow offset and
     * extra x/y shifts. After that it caps the text width and hands off to showPointToInternal,
     * which applies the placement rules above.
     */
    public void showPointToAdaptive(View anchor, int xOffset, int yOffset) {
        if (anchor == null) {
            LogUtils2.debug("VTipsPopupWindow", "showPointToAdaptive-anchor is null");
            return;
        }

        int[] anchorLocation = new int[2];
        int[] anchorLocationInScreen = new int[2];

        // 获取view在视窗和屏幕的位置
        anchor.getLocationInWindow(anchorLocation);
        anchor.getLocationOnScreen(anchorLocationInScreen);
        int[] viewSize = new int[]{anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};
        int[] offsetViewLocation = new int[2];
        if (offsetView != null) {
            offsetView.getLocationInWindow(offsetViewLocation);
        }
        int finalWidth = 0;
        // 锚点到父窗口左侧距离
        int anchorLocationLeftInWindow = anchorLocation[0]
                - (horizontalOffset == 0 ? dpToPx(context, 24) : horizontalOffset) - offsetViewLocation[0];
        // 锚点到父窗口右侧距离
        int anchorLocationRightInWindow = anchor.getRootView().getMeasuredWidth() - anchorLocation[0] - viewSize[0]
                - (horizontalOffset == 0 ? dpToPx(context, 24) : horizontalOffset);
        if (anchor.getRootWindowInsets() != null) {
            if (anchor.getRootWindowInsets() != null)
                anchorLocationRightInWindow -= anchor.getRootWindowInsets().getStableInsetRight();
        }
        int windowWidth = anchor.getRootView().getMeasuredWidth();
        if (anchor.getRootWindowInsets() != null) {
            windowWidth -= anchor.getRootWindowInsets().getStableInsetRight()
                    - anchor.getRootWindowInsets().getStableInsetLeft();
        }
        boolean updateXPoint = true;
        // 锚点去除顶部系统栏后的纵向位置
        int anchorTopInWindow = anchorLocation[1];
        if (anchor.getRootWindowInsets() != null) {
            anchorTopInWindow -= anchor.getRootWindowInsets().getSystemWindowInsetTop();
        }
        if (useStatusBarInset) {
            anchorTopInWindow -= StatusBarUtils.getStatusBarHeight(context);
        }
        anchor.getRootView().getMeasuredHeight();
        if (anchor.getRootWindowInsets() != null) {
            anchor.getRootWindowInsets().getStableInsetTop();
            anchor.getRootWindowInsets().getStableInsetBottom();
        }

        switch (arrowGravity) {
            case Gravity.LEFT: {
                // The bubble sits to the right of the anchor, so its width is bounded by the
                // right-hand space minus the arrow.
                finalWidth = Math.min(anchorLocationRightInWindow - getArrowHeight(), maxContentWidth);
                int topSpace = viewSize[1] / 2 + anchorTopInWindow - arrowEdgeMargin;
                // 气泡上半部分超出顶部时下移气泡并调整箭头位置
                if (getContentSize().getHeight() / 2 > topSpace) {
                    int anchorCenterY = viewSize[1] / 2 + anchorTopInWindow;
                    setArrowOffset(-(getContentSize().getHeight() / 2 - anchorCenterY) - arrowEdgeMargin + arrowBaseOffset);
                    yOffset += -anchorTopInWindow - viewSize[1] / 2 + getContentSize().getHeight() / 2 + arrowEdgeMargin;
                }
                break;
            }
            case Gravity.RIGHT: {
                finalWidth = Math.min(anchorLocationLeftInWindow - getArrowHeight(), maxContentWidth);
                int topSpace = viewSize[1] / 2 + anchorTopInWindow - arrowEdgeMargin;
                if (getContentSize().getHeight() / 2 > topSpace) {
                    int anchorCenterY = viewSize[1] / 2 + anchorTopInWindow;
                    setArrowOffset(-(getContentSize().getHeight() / 2 - anchorCenterY) - arrowEdgeMargin + arrowBaseOffset);
                    yOffset += -anchorTopInWindow - viewSize[1] / 2 + getContentSize().getHeight() / 2 + arrowEdgeMargin;
                }
                break;
            }
            case Gravity.TOP:
            case Gravity.BOTTOM: {
                // 以锚点居中时可用的最大宽度
                int centeredWidth = Math.min(Math.min(anchorLocationLeftInWindow, anchorLocationRightInWindow) * 2 + viewSize[0], maxContentWidth);
                int minScreenWidth = Math.min(windowWidth - dpToPx(context, 48), maxContentWidth);
                int contentWidth = getContentSize().getWidth();
                int shownWidth = Math.min(contentWidth, minScreenWidth);
                int arrowShift = 0;
                // When the content is wider, LTR moves the bubble toward the larger side and moves
                // the arrow back by the same amount. Example: minScreenWidth 936 and centeredWidth
                // 280 give an extra 656, so xOffset gains 328 and the arrow shifts -328.
                if (contentWidth > centeredWidth) {
                    if (isLayoutRtl(context)) {
                        int halfWidth = shownWidth / 2;
                        int anchorWidth = viewSize[0];
                        arrowShift = -(halfWidth - anchorWidth / 2);
                        xOffset -= anchorWidth;
                        updateXPoint = false;
                    } else if (anchorLocationRightInWindow > anchorLocationLeftInWindow) {
                        int extraWidth = minScreenWidth - centeredWidth;
                        arrowShift = -extraWidth / 2;
                        xOffset += extraWidth / 2;
                    } else {
                        int shift = (minScreenWidth - centeredWidth) / 2;
                        // When half the excess is more than the anchor width plus the right space,
                        // the bubble is placed by its right edge: shift = shownWidth - (right +
                        // anchor), the arrow lands on the anchor's center, and centering in
                        // showPointToInternal is switched off.
                        if (Math.abs(shift) > viewSize[0] + Math.max(0, anchorLocationRightInWindow)) {
                            arrowShift = shownWidth / 2 - (viewSize[0] / 2 + Math.max(0, anchorLocationRightInWindow));
                            shift = shownWidth - (Math.max(0, anchorLocationRightInWindow) + viewSize[0]);
                            updateXPoint = false;
                        } else {
                            arrowShift = shift;
                        }
                        xOffset -= shift;
                    }
                }
                // Runs on every TOP or BOTTOM show, so a shift of 0 resets any earlier offset to
                // arrowBaseOffset.
                setArrowOffset(arrowShift + arrowBaseOffset);
                finalWidth = minScreenWidth;
                break;
            }
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.TOP | Gravity.START:
            case Gravity.BOTTOM | Gravity.START: {
                // The width that fits to the right of the arrow point. Example: right 100, anchor
                // 80, margin 84 give 224; with finalWidth 936 and content 500, the arrow moves
                // +712 and the bubble -712.
                int availableWidth = Math.min(anchorLocationRightInWindow + viewSize[0] / 2 + arrowMargin, maxContentWidth);
                finalWidth = Math.min(windowWidth - dpToPx(context, 48), maxContentWidth);
                if (Math.min(finalWidth, getContentSize().getWidth()) > availableWidth) {
                    setArrowOffset(finalWidth - availableWidth + arrowBaseOffset);
                    xOffset += availableWidth - finalWidth;
                }
                break;
            }
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM | Gravity.RIGHT:
            case Gravity.TOP | Gravity.END:
            case Gravity.BOTTOM | Gravity.END: {
                // The mirror of the case above for right-side arrows, measured into the left
                // space; this sum has no maxContentWidth cap.
                int availableWidth = anchorLocationLeftInWindow + viewSize[0] / 2 + arrowMargin;
                finalWidth = Math.min(windowWidth - dpToPx(context, 48), maxContentWidth);
                if (Math.min(finalWidth, getContentSize().getWidth()) > availableWidth) {
                    setArrowOffset(availableWidth - finalWidth + arrowBaseOffset);
                    xOffset += finalWidth - availableWidth;
                }
                break;
            }
            default:
                break;
        }

        // 根据气泡宽度限制文案的最大宽度
        if (viewHolder != null && viewHolder.getVTipsText() != null) {
            // Example: finalWidth 936 and a reserved width of 150 cap the text at 786 unless
            // maxTextWidth is smaller. adaptiveWidth also narrows the window to the smaller of
            // finalWidth and the content width.
            viewHolder.getVTipsText().setMaxWidth(Math.min(maxTextWidth, finalWidth - viewHolder.getReservedWidth()));
            if (adaptiveWidth) {
                setWidth(Math.min(finalWidth, getContentSize().getWidth()));
            }
        }

        showPointToInternal(anchor, xOffset, yOffset, updateXPoint);
    }

    /**
     * When true, showPointToInternal registers attachStateListener on the anchor.
     */
    private boolean attachListenerEnabled = true;

    /**
     * Runs on the main looper, so a what == 0 message calls dismiss on the UI thread; dismiss
     * removes any pending ones.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                dismiss();
            }
        }
    };

    /**
     * Buttons are laid out before the window measures its content. isAnimating is set and the
     * attach listener added before super shows the window, so the attach callback is caught and
     * any other show is turned away until the entry animation ends. The three-argument
     * showAsDropDown in showPointToInternal arrives here through PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!this.isShowing() && !this.isAnimating && !this.isDismissing && tipsLayout != null) {
            updateButtonLayout();

            // 添加window监听
            this.isAnimating = true;
            addWindowAttachListener();

            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    /**
     * Follows the same guarded path, but with no arrow-offset math; the caller gives the position.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!this.isShowing() && !this.isAnimating && !this.isDismissing && tipsLayout != null) {
            updateButtonLayout();

            // 添加window监听
            this.isAnimating = true;
            addWindowAttachListener();

            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Replaces the content and pushes the fillet level, tip type and holder into the container, so
     * tipType, viewHolder and maxFilletLevel must be set before the call. Any tipType other than 0
     * or 1 leaves the window background and elevation untouched.
     */
    public View setContentLayout(View contentView) {
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        tipsContainer.setMaxFilletLevel(maxFilletLevel);
        tipsContainer.setTipType(tipType);
        tipsContainer.setViewWrap(viewHolder);
        if (tipType == 0) {
            // Text tips get a transparent window background and no window elevation.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setElevation(0);
            hideFromAccessibility();
        } else if (tipType == 1) {
            if (isAndroid14Plus()) {
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
            } else {
                // 只绘制透明矩形
                setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)) {
                    @Override
                    public void draw(Canvas canvas) {
                        Rect rect = getBounds();
                        Paint paint = new Paint();
                        paint.setColor(Color.TRANSPARENT);
                        canvas.drawRect(rect, paint);
                    }
                });
            }
            float elevation = ColorUtils2.getDimension(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0);
            setElevation(elevation);
            hideFromAccessibility();
        }
        tipsContainer.setFollowSystemColor(followSystemColor);
        tipsContainer.setFollowSystemRadius(followSystemRadius);
        return contentView;
    }

    /**
     * After each layout of the text, the close button moves to the top for multi-line text and to
     * the vertical center for one line. The gravity is written into the button's existing
     * LinearLayout params, so it shows the next time the parent lays out.
     */
    private void addTextLayoutListener() {
        if (viewHolder == null) {
            return;
        }

        viewHolder.getVTipsText().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (viewHolder.getVTipsText().getLineCount() > 1) {
                    ((LinearLayout.LayoutParams) viewHolder.getVTipsImgBtn().getLayoutParams()).gravity = Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) viewHolder.getVTipsImgBtn().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
                }
            }
        });
    }

    /**
     * getOutline calls this with the popup's own view, so the point lies on the popup's bounds,
     * not on the anchor.
     */
    private PointF getAnchorPoint(View anchor) {
        PointF pf = getGravityPoint(anchor);
        return applyArrowOffset(pf);
    }

    /**
     * Gives the spot on the view's edge where the arrow tip goes; the corner variants sit
     * arrowMargin in from the side. Example: width 300 with TOP|RIGHT gives x = 216 at a margin of
     * 84.
     */
    private PointF getGravityPoint(View anchor) {
        PointF point = new PointF(0, 0);
        int w = anchor.getWidth();
        int h = anchor.getHeight();
        switch (arrowGravity) {
            case Gravity.TOP:
                point.x = w / 2.0f;
                point.y = 0;
                break;
            case Gravity.BOTTOM:
                point.x = w / 2.0f;
                point.y = h;
                break;
            case Gravity.LEFT:
                point.x = 0;
                point.y = h / 2.0f;
                break;
            case Gravity.RIGHT:
                point.x = w;
                point.y = h / 2.0f;
                break;
            case Gravity.TOP | Gravity.LEFT:
                point.x = arrowMargin;
                point.y = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                point.x = w - arrowMargin;
                point.y = 0;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                point.x = arrowMargin;
                point.y = h;
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                point.x = w - arrowMargin;
                point.y = h;
                break;
            default:
                break;
        }
        return point;
    }

    /**
     * Works only on API 34 and later. The radius comes from cornerRadius if set; otherwise 12dp
     * when the system radius is not followed or the ROM is below 14. Otherwise the system fillet
     * level, capped at maxFilletLevel, maps 0 to 4dp, 2 to 17dp, 3 to 24dp and anything else to
     * 12dp. The outline is the body rectangle unioned with the arrow triangle, and the view is
     * clipped to it.
     */
    private void applyOutline(View popView) {
        if (isAndroid14Plus()) {
            if (tipType == 1) {
                popView.addOnLayoutChangeListener(lightSourceListener);
            }
            // 计算圆角半径
            int radius = dpToPx(context, 12);
            if (cornerRadius != -1) {
                radius = cornerRadius;
            } else if (!followSystemRadius || OsVersionUtils.getRomVersion(context) < 14) {
                radius = dpToPx(context, 12);
            } else {
                int iconType = VThemeIconUtils.getSystemFilletLevel();
                int usefulLevel = iconType > maxFilletLevel ? maxFilletLevel : iconType;
                switch (usefulLevel) {
                    case 0:
                        radius = dpToPx(context, 4);
                        break;
                    case 2:
                        radius = dpToPx(context, 17);
                        break;
                    case 3:
                        radius = dpToPx(context, 24);
                        break;
                    default:
                        radius = dpToPx(context, 12);
                        break;
                }
            }
            final int outlineRadius = radius;
            popView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    PointF anchorPoint = getAnchorPoint(view);

                    Path outsidePath = new Path();
                    Path arrowPath = new Path();

                    switch (arrowGravity) {
                        case Gravity.LEFT:
                            outsidePath.addRoundRect(new RectF(getArrowHeight(), 0, view.getWidth(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            // The triangle's base starts 3 px inside the body rectangle, so the
                            // two shapes overlap before the union.
                            arrowPath.moveTo(getArrowHeight() + 3, anchorPoint.y - getArrowWidth() / 2.0f);
                            arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                            arrowPath.lineTo(getArrowHeight() + 3, anchorPoint.y + getArrowWidth() / 2.0f);
                            break;
                        case Gravity.RIGHT:
                            outsidePath.addRoundRect(new RectF(0, 0, view.getWidth() - getArrowHeight(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            arrowPath.moveTo(view.getWidth() - getArrowHeight() - 3, anchorPoint.y - getArrowWidth() / 2.0f);
                            arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                            arrowPath.lineTo(view.getWidth() - getArrowHeight() - 3, anchorPoint.y + getArrowWidth() / 2.0f);
                            break;
                        case Gravity.TOP:
                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.TOP | Gravity.RIGHT:
                            outsidePath.addRoundRect(new RectF(0, getArrowHeight(), view.getWidth(), view.getHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            arrowPath.moveTo(anchorPoint.x - getArrowWidth() / 2.0f, getArrowHeight() + 3);
                            arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                            arrowPath.lineTo(anchorPoint.x + getArrowWidth() / 2.0f, getArrowHeight() + 3);
                            break;
                        case Gravity.BOTTOM:
                        case Gravity.BOTTOM | Gravity.LEFT:
                        case Gravity.BOTTOM | Gravity.RIGHT:
                            outsidePath.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight() - getArrowHeight()), outlineRadius, outlineRadius, Path.Direction.CW);
                            arrowPath.moveTo(anchorPoint.x - getArrowWidth() / 2.0f, anchorPoint.y - getArrowHeight() - 3);
                            arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                            arrowPath.lineTo(anchorPoint.x + getArrowWidth() / 2.0f, anchorPoint.y - getArrowHeight() - 3);
                            break;
                        default:
                            break;
                    }

                    arrowPath.close();
                    outsidePath.op(arrowPath, Path.Op.UNION);
                    if (Build.VERSION.SDK_INT >= 30) {
                        outline.setPath(outsidePath);
                    }
                }
            });
            popView.setClipToOutline(true);
        }
    }

    /**
     * Set when the window attaches and is the target of the animations and the outline; while it
     * is null, animateIn and animateOut return early.
     */
    private View popupParent;

    /**
     * Rounds half up. Example: 10dp at density 2.625 gives 26.25 + 0.5, truncated to 26.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void animateIn() {
        // With animations off, the tip is made fully visible at once and accessibility is
        // announced straight away. isAnimating is cleared on this path too.
        if (isAnimationDisabled() || this.animationDisabled) {
            // 系统开启无动画 或 开发者自行设置无动画
            isAnimating = false;
            if (tipsLayout != null) {
                tipsLayout.setVisibility(View.VISIBLE);
            }

            if (popupParent != null) {
                popupParent.setAlpha(1.0f);
            }
            announceAccessibility();
            return;
        }
        if (popupParent == null) {
            return;
        }

        isDismissing = false;
        // The pivot is the arrow tip, so the bubble grows out of its arrow.
        PointF arrowPointF = tipsLayout.getArrowTopPoint();

        popupParent.setPivotX(arrowPointF.x);
        popupParent.setPivotY(arrowPointF.y);

        // Over 300 ms the scale goes from 0.8 to 1 while the window alpha and the content
        // background alpha rise from 0. contentLayout must have a background, since it is used
        // without a null check.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1.0f));
        anim.setRepeatCount(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();

                popupParent.setScaleX(0.8f + factor * 0.2f);
                popupParent.setScaleY(0.8f + factor * 0.2f);
                popupParent.setAlpha(factor);

                Drawable background = contentLayout.getBackground();
                // The float is turned into a 0–255 int; a factor of 0.5 gives 127.
                background.setAlpha((int) (255f * factor));
                background.invalidateSelf();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The layout is made visible and the parent set to alpha 0 before the first frame,
                // so nothing flashes at full opacity.
                tipsLayout.setVisibility(View.VISIBLE);

                if (popupParent != null) {
                    popupParent.setAlpha(0.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A show becomes possible again only here or on cancel, and the announcement is
                // made only when the animation ends normally.
                isAnimating = false;
                announceAccessibility();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void animateOut() {
        // Only the system animator scale is checked here; at 0 the window closes at once and both
        // flags are cleared.
        if (isAnimationDisabled()) {
            // 系统开启无动画
            super.dismiss();
            isAnimating = false;
            isDismissing = false;
            return;
        }

        if (popupParent == null) {
            return;
        }

        PointF arrowPointF = tipsLayout.getArrowTopPoint();

        popupParent.setPivotX(arrowPointF.x);
        popupParent.setPivotY(arrowPointF.y);

        // Reverses the entry: scale 1 to 0.8 and alpha to 0 over 300 ms, with its own curve.
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
        anim.setRepeatCount(0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();

                popupParent.setScaleX(0.8f + factor * 0.2f);
                popupParent.setScaleY(0.8f + factor * 0.2f);
                popupParent.setAlpha(factor);

                Drawable background = contentLayout.getBackground();
                background.setAlpha((int) (255f * factor));
                background.invalidateSelf();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The super call is needed because this class's dismiss would return at once while
                // isDismissing is still true, leaving the window open.
                VTipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);
                isDismissing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                VTipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);

                isDismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Cleared before the exit runs, so once the exit finishes and isDismissing drops, a new
        // show is accepted even if the entry animation never reached its end.
        isAnimating = false;
        anim.start();
    }

    /**
     * Reads the raw layout direction and ignores rtlDisabled. The show paths use it for x offsets,
     * while setArrowGravity uses isRtlEnabled.
     */
    private boolean isLayoutRtl(Context context) {
        if (context == null) {
            return false;
        } else {
            int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
            return layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }
    }

    private boolean isAnimationDisabled() {
        ContentResolver cr = context.getContentResolver();
        String scaleValue = Settings.Global.getString(cr, Settings.Global.ANIMATOR_DURATION_SCALE);
        // Only the exact string "0" counts as disabled; null or any other value means animations
        // are on.
        return TextUtils.equals("0", scaleValue);
    }

    private boolean isAndroid14Plus() {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * From API 30 and only on multi-display devices, reports true when the first display
     * DisplayManager returns has id 1. Any exception gives false.
     */
    private boolean isOnSecondaryDisplay(Context context) {
        boolean isSecondary = false;
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (FeatureUtils.supportsMultiDisplay()) {
                    isSecondary = displayManager.getDisplays(null)[0].getDisplayId() == 1;
                }
            } catch (Exception e) {
                isSecondary = false;
            }
        }
        return isSecondary;
    }

    /**
     * Like isLayoutRtl, except that it also returns false when rtlDisabled is set.
     */
    private boolean isRtlEnabled(Context context) {
        if (context == null) {
            return false;
        } else if (rtlDisabled) {
            return false;
        } else {
            int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
            return layoutDirection == View.LAYOUT_DIRECTION_RTL;
        }
    }

    private void runShowAnimation() {
        animateIn();
    }

    /**
     * Each show registers a new attach listener on the container's observer. On detach the
     * listener removes itself and closes the window without animation, which also covers windows
     * taken away by the system.
     */
    private void addWindowAttachListener() {
        treeObserver = tipsContainer.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                // 获取气泡所在的父布局作为动画对象
                popupParent = (View) tipsContainer.getParent();
                // Tool tips are hidden and outlined before their first frame; text tips are first
                // set to alpha 0 in onAnimationStart.
                if (popupParent != null && tipType == 1) {
                    popupParent.setAlpha(0.0f);

                    applyOutline(popupParent);
                }

                // The entry animation starts 36 ms after the window attaches, not inside the
                // attach callback.
                tipsContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runShowAnimation();
                    }
                }, 36);

            }

            @Override
            public void onWindowDetached() {
                tipsContainer.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
                dismissImmediately();
            }
        };
        treeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    /**
     * Gathers text, title, colors, button labels and an icon, and build turns them into a type-0
     * window with the help layout. A zero color means the layout color stays. A null button label
     * leaves that button as inflated, with no listener or visibility change.
     */
    public static class HelpButtonBuilder {
        private int filletLevel = 3;
        private View.OnClickListener mainButtonListener;
        private View.OnClickListener secondaryButtonListener;
        private View.OnClickListener closeListener;
        private CharSequence tip;
        private CharSequence title;
        private int tipTextColor;
        private int titleColor;
        private int textButtonColor;
        private Context context;
        private int maxTextWidth = -1;
        private View contentView;
        private TextView mainButton;
        private TextView secondaryButton;
        private ImageView closeView;
        private ImageView iconView;
        private TextView tipTextView;
        private TextView titleTextView;
        private Drawable iconDrawable;
        private String mainButtonText;
        private String secondaryButtonText;

        /**
         * The tip string is read from resources right away; -1 for maxWidth means no text width
         * limit.
         */
        public HelpButtonBuilder(Context context, int tipId, int maxWidth) {
            this.context = context;
            this.tip = context.getString(tipId);
            this.maxTextWidth = maxWidth;
        }

        public HelpButtonBuilder setMainButton(int buttonTextId, View.OnClickListener btnListener) {
            mainButtonText = context.getString(buttonTextId);
            this.mainButtonListener = btnListener;
            return this;
        }

        /**
         * Each call makes a new window. maxTextWidth and maxFilletLevel are written straight into
         * the outer class's private fields, and tipType 0 is set before setContentLayout reads it.
         */
        public VTipsPopupWindow build() {
            VTipsPopupWindow popupWindow = new VTipsPopupWindow(context);

            if (maxTextWidth != -1) {
                popupWindow.maxTextWidth = maxTextWidth;
            }

            popupWindow.setTipType(0);

            popupWindow.setFocusable(false);
            // window布局开始
            LayoutInflater inflater = LayoutInflater.from(context);
            int layout = R.layout.torviria_tipspopupwindow_help_text_button_rom14_0;
            contentView = inflater.inflate(context.getResources().getLayout(layout), null, false);
            tipTextView = contentView.findViewById(R.id.tv_vtip);
            titleTextView = contentView.findViewById(R.id.tv_vtitle);
            View scrollView = contentView.findViewById(R.id.scroll_view);
            closeView = contentView.findViewById(R.id.tips_img);
            if (closeListener != null) {
                closeView.setOnClickListener(closeListener);
            } else {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
            if (maxTextWidth != -1) {
                tipTextView.setMaxWidth(maxTextWidth);
            }
            mainButton = contentView.findViewById(R.id.main_button);
            secondaryButton = contentView.findViewById(R.id.secondary_button);

            // Reports the text views to accessibility services under the Button class name.
            mainButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });

            secondaryButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });

            iconView = contentView.findViewById(R.id.iv_vimg);
            TextStyleUtils.applyTipTextStyle(tipTextView);
            TextStyleUtils.applyButtonTextStyle(mainButton);
            TextStyleUtils.applyButtonTextStyle(secondaryButton);

            VViewUtils.applyDefaultTouchAnimation(closeView);

            tipTextView.setText(tip);
            if (tipTextColor != 0) {
                tipTextView.setTextColor(tipTextColor);
                // The window has no holder yet, so this color goes to the container as well.
                popupWindow.setTipTextColor(tipTextColor);
            }
            if (title != null) {
                titleTextView.setText(title);
            }

            if (titleColor != 0) {
                titleTextView.setTextColor(titleColor);
            }

            if (mainButtonText != null) {
                mainButton.setText(mainButtonText);
                mainButton.setOnClickListener(mainButtonListener);
                mainButton.setVisibility(View.VISIBLE);

                VViewUtils.applyDefaultTouchAnimation(mainButton);
            }

            if (secondaryButtonText != null) {
                secondaryButton.setText(secondaryButtonText);
                secondaryButton.setOnClickListener(secondaryButtonListener);
                secondaryButton.setVisibility(View.VISIBLE);

                VViewUtils.applyDefaultTouchAnimation(secondaryButton);
            }

            TipsViewHolder holder = new TipsViewHolder();
            // The button area may be 65dp high, raised to 121dp when an icon is shown.
            holder.setMaxButtonLayHeight(dpToPx(context, 65));

            if (iconDrawable != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(iconDrawable);
                holder.setMaxButtonLayHeight(dpToPx(context, 121));
            }

            if (textButtonColor != 0) {
                popupWindow.setTextButtonColor(textButtonColor);
            }

            LinearLayout buttonLayout = contentView.findViewById(R.id.button_layout);

            holder.setVTipsImgBtn(closeView);
            // The main button is stored as secondButton and the secondary button as uiBtn;
            // updateButtonLayout measures both and sets the gap on uiBtn.
            holder.setSecondButton(mainButton);
            holder.setUiBtn(secondaryButton);
            holder.setVTipsText(tipTextView);
            holder.setVTipsBtnLay(buttonLayout);
            holder.setVTipsScroll(scrollView);

            popupWindow.maxFilletLevel = filletLevel;
            // The holder has to be in place before setContentLayout, which passes it to the
            // container.
            popupWindow.setViewHolder(holder);
            popupWindow.setContentLayout(contentView);
            return popupWindow;
        }

    }

    private void setTextButtonColor(int color) {
        tipsContainer.setTextBtnColor(color);
    }

    private void setViewHolder(TipsViewHolder tipsViewHolder) {
        this.viewHolder = tipsViewHolder;
    }

    /**
     * Only tool tips with text make an announcement, and only while touch exploration is on. Their
     * container is hidden from accessibility, so this event is what carries the text. A
     * notification-state event with Toast's class name is filled from the text view and sent once
     * the entry animation ends or animations are off.
     */
    private void announceAccessibility() {
        if (tipType != 1 || viewHolder == null || viewHolder.getVTipsText() == null) {
            return;
        }

        AccessibilityManager a11yManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (a11yManager == null || !a11yManager.isEnabled()) {
            return;
        }

        if (a11yManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(Toast.class.getName());
            event.setPackageName(context.getPackageName());
            viewHolder.getVTipsText().dispatchPopulateAccessibilityEvent(event);
            a11yManager.sendAccessibilityEvent(event);
        }
    }
}
