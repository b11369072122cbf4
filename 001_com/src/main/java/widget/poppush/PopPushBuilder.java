/*
 * Builds and shows a short-lived pop-up notice inside a CoordinatorLayout or FrameLayout found
 * above a given view, made either from title and action text or from a custom view. Chainable
 * setters either pass values to the VInternal wrapper or store overrides. show() works out corner
 * radii from the system fillet settings, then applies the title, blurred background, line limits
 * and action-button sizing before showing, and waits for the parent's first layout if the parent
 * has no width yet. Registered with a BaseStateManager, it reapplies colors, close icon and blur
 * when night mode changes, and while visible it redoes width and layout after each responsive
 * callback.
 */
package widget.poppush;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.blur.BlurCallback;
import com.torviria.core.blur.BlurMaterialProvider;
import com.torviria.core.blur.BlurParams;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.CornerUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.TextViewUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.GridDelegateApi;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.vpoppush.R;
import com.torviria.widget.edittext.DragItemInfo;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.DragItemInfoProvider;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal;
import imageloader.ImageLoader;

public class PopPushBuilder implements VThemeIconUtils.ISystemColorRom14, GridDelegateApi {

    private final BaseStateManager responsiveHelper; // 响应式管理

    /**
     * Wrapper around the pop-up view; almost every setter and apply step delegates to it.
     */
    @NonNull
    final VInternal internal;

    /**
     * Ancestor chosen by findParentGroup; it supplies resources, the width the pop-up must fit in,
     * and the view that layout listeners and posted tasks attach to.
     */
    @NonNull
    private final ViewGroup parentLayout;

    private CharSequence titleText; // 原始标题文本
    private String titleSuffix;
    private String actionText;

    private boolean hasAction;

    /**
     * Starts from a dimension resource and is replaced in show() when followFillet is on; the blur
     * provider, fallback background and outline all read it.
     */
    private float cornerRadius;

    /**
     * Preferred pop-up width in pixels; updateWidth shrinks it when popupWidth plus both side
     * margins is wider than the parent.
     */
    private int popupWidth;

    private int sideMargin; // 响应式单侧外边距

    @ColorRes
    private final int defaultBackgroundColorRes = R.color.torviria_vpoppush_background_color;
    @ColorRes
    private final int mainTextColorRes = R.color.torviria_vpoppush_main_text_color;
    @ColorRes
    private final int subTextColorRes = R.color.torviria_vpoppush_sub_text_color;
    @DrawableRes
    private final int defaultCloseIconRes = R.drawable.torviria_poppush_close;


    private Drawable closeIcon = null;
    /**
     * Read by show() to decide whether corner and button radii follow the system fillet level.
     */
    private boolean followFillet = true;


    /**
     * -1 in these four fields means no override, so the apply methods use the defaults above.
     */
    @ColorRes
    private int backgroundColorRes = -1;      // 背景颜色重写
    @ColorRes
    private int mainTextColorOverride = -1;   // 标题颜色重写
    @ColorRes
    private int subTextColorOverride = -1;    // 内容颜色重写
    @DrawableRes
    private int closeIconOverride = -1;       // 关闭按钮重写

    private boolean blurEnabled = true;       // 系统模糊开启

    private int blurStyle = 0;                // 系统模糊样式

    /**
     * Night-mode bits seen last, so onResponsiveLayout only redoes colors when they actually
     * change.
     */
    private int lastUiMode;

    /**
     * One shared Runnable, so removeCallbacks can cancel a pending width update before a new one
     * is posted.
     */
    private final WidthUpdateTask widthUpdater = new WidthUpdateTask();

    /*---------------------MainTitleView增加图标------------------------*/
    @ColorRes private int titleColorRes = -1;
    @ColorRes private int actionColorRes = -1; // 图标颜色
    private Drawable actionIcon = null;      // 自定义图标
    private Float actionIconSize = null;
    private boolean largeActionButton = false;
    /**
     * When true, applyMaxLines removes the title limit and leaves the message limit unchanged.
     */
    private boolean multiLineEnabled = false;

    /**
     * Passes a null icon and null drag info, so the behavior falls back to
     * DragItemInfoProvider.getDefault().
     */
    public PopPushBuilder(@NonNull Context context, @NonNull View parentView, @NonNull CharSequence title, CharSequence action, View.OnClickListener listener) {
        this(context, parentView, title, action, null, listener, null);
    }

    public PopPushBuilder(@NonNull Context context, @NonNull View parentView, @NonNull CharSequence title, CharSequence action, Drawable icon, View.OnClickListener listener, DragItemInfo info) {
        // Throws when no CoordinatorLayout or FrameLayout is found above parentView, because the
        // margin and width code needs one of those two.
        parentLayout = findParentGroup(parentView);
        if (parentLayout == null)
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        titleText = title;
        // Keeps only the night-mode bits of uiMode, to compare against later configurations.
        lastUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        internal = VInternal.createWithText(parentView, title, 0,info);
        internal.setActionButton(action, icon, listener);
        // Decides in show() whether the action button gets an explicit fillet, and whether
        // applyActionButtonLayout runs at all.
        hasAction = !TextUtils.isEmpty(action);
        // The behavior declines every touch, so touches on the pop-up are not intercepted through
        // the coordinator behavior.
        internal.setBehavior(new TouchPassthroughBehavior(null == info ? DragItemInfoProvider.getDefault() : info));
        cornerRadius = context.getResources().getDimension(R.dimen.torviria_vpoppush_background_corner);
        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_width);
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_margin_20dp);

        responsiveHelper = new BaseStateManager();
        // Registration comes last, so responsive callbacks such as onBindResponsive find
        // parentLayout and the dimensions already set.
        responsiveHelper.register(this);
    }

    public PopPushBuilder(@NonNull Context context, @NonNull View parentView, @NonNull View customView) {
        this(context, parentView, customView, null);
    }

    public PopPushBuilder(@NonNull Context context,
                          @NonNull View parentView,
                          @NonNull View customView,
                          DragItemInfo info
    ) {
        parentLayout = findParentGroup(parentView);
        if (parentLayout == null)
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        lastUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // titleText stays null on this path, so applyTitleAndAction returns at once and the custom
        // view keeps its own content.
        internal = VInternal.makeCustom(parentView, customView, ViewGroup.LayoutParams.WRAP_CONTENT, info);
        internal.setBehavior(new TouchPassthroughBehavior(null == info ? DragItemInfoProvider.getDefault() : info));
        cornerRadius = context.getResources().getDimension(R.dimen.torviria_vpoppush_background_corner);
        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_width);
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_margin_20dp);

        responsiveHelper = new BaseStateManager();
        responsiveHelper.register(this);
    }

    /**
     * Passes the drag info to the base behavior but returns false from both touch hooks.
     */
    static class TouchPassthroughBehavior extends VBasePopPushInternal.Behavior {
        public TouchPassthroughBehavior(DragItemInfo info) {
            super(info);
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent e) {
            return false;
        }
    }

    public PopPushBuilder setPopPushMode(int mode) {
        internal.setMode(mode);
        return this;
    }

    /**
     * Also stored locally, because show() uses it again when resolving corner and button radii.
     */
    public PopPushBuilder setFollowFilletEnabled(boolean enable) {
        followFillet = enable;
        internal.setActionFollowFillet(enable);
        return this;
    }

    public PopPushBuilder setCloseEnabled(boolean enable) {
        internal.setCloseEnabled(enable);
        return this;
    }

    /**
     * Only CoordinatorLayout and FrameLayout params are handled, which are the only group types
     * findParentGroup returns; position 1 gets a top margin and any other position a bottom
     * margin.
     */
    public PopPushBuilder setVerticalMargin(int margin) {
        final VInternal.PopPushLayout contentView = (VInternal.PopPushLayout) internal.getPopPushView();
        if (parentLayout instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
            if (internal.getPosition() == 1) params.topMargin = margin;
            else params.bottomMargin = margin;
            contentView.setLayoutParams(params);
        } else if (parentLayout instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            if (internal.getPosition() == 1) params.topMargin = margin;
            else params.bottomMargin = margin;
            contentView.setLayoutParams(params);
        }
        return this;
    }

    public PopPushBuilder setPopupWidth(int width) {
        if (width > 0) {
            // Total width that stays fixed while the side margins are re-split: with popupWidth
            // 300 and sideMargin 20 the total is 340, and setting width 260 gives sideMargin
            // (340-260)/2 = 40. A width above the total gives a negative margin. Values of zero or
            // below are ignored.
            int center = popupWidth + sideMargin * 2;

            popupWidth = width; // 更新 popupWidth

            // 左右margin依照最新popupWidth 重新插值
            sideMargin = (center - width) / 2;
        }
        return this;
    }


    public PopPushBuilder setMessage(CharSequence message) {
        internal.setSubTitle(message);
        return this;
    }

    /**
     * Must run after all setters, because it reads followFillet, hasAction and the text fields,
     * and it fixes cornerRadius before the blur is built.
     */
    public void show() {
        // Default radius for the action button, used when no fillet rule below changes it.
        int filletHandle = ColorUtils2.dpToPx(17);
        // From ROM version 15 the radii come from the system through getSystemFilletRadius; older
        // versions use the fixed dp table below.
        if (OsVersionUtils.getRomVersion(getRootView().getContext()) >= 15f) {
            if (followFillet) {
                // Fillet level 1 keeps the 17dp button radius; any other level asks the system
                // with argument 100.
                if (VThemeIconUtils.getSystemFilletLevel() != 1) {
                    filletHandle = VThemeIconUtils.getSystemFilletRadius(getRootView().getContext(), 100, true);
                }
                cornerRadius = VThemeIconUtils.getSystemFilletRadius(getRootView().getContext(), 101, true);
            }
        } else {
            if (followFillet) {
                // Level 0 gives 6dp corners with 4dp button, level 2 gives 24/17, level 3 gives
                // 34/24, and any other level gives 17dp corners with the 17dp button default.
                switch (VThemeIconUtils.getSystemFilletLevel()) {
                    case 0:
                        cornerRadius = ColorUtils2.dpToPx(6);
                        filletHandle = ColorUtils2.dpToPx(4);
                        break;
                    case 2:
                        cornerRadius = ColorUtils2.dpToPx(24);
                        filletHandle = ColorUtils2.dpToPx(17);
                        break;
                    case 3:
                        cornerRadius = ColorUtils2.dpToPx(34);
                        filletHandle = ColorUtils2.dpToPx(24);
                        break;
                    default:
                        cornerRadius = ColorUtils2.dpToPx(17);
                        break;
                }
            }
        }
        // With an action text the button gets the explicit filletHandle radius instead of
        // following the system; without one it follows the same switch as the pop-up.
        if (hasAction) {
            internal.getActionButton().setFollowFillet(false);
            internal.getActionButton().setFillet(filletHandle);
        } else {
            internal.getActionButton().setFollowFillet(followFillet);
        }

        // Title text is set before applyMaxLines, which reads the current text when it picks line
        // limits.
        applyTitleAndAction();

        applyBackgroundBlur();

        applyMaxLines();

        applyActionButtonLayout();

        // A parent with zero width has not been laid out, so width and showing wait until its
        // first layout; the listener removes itself so this happens once.
        if (parentLayout.getWidth() > 0) {
            updateWidth();
            internal.show();
        } else {
            parentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    updateWidth();
                    parentLayout.removeOnLayoutChangeListener(this);
                    internal.show();
                }
            });
        }

    }

    public PopPushBuilder setActionButton(boolean visible, CharSequence action) {
        internal.setActionButton(visible, action);
        return this;
    }

    @Override
    public Context getResponsiveContext() {
        return parentLayout.getContext();
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(parentLayout.getContext());
    }

    public PopPushBuilder setDismissCallback(VBasePopPushInternal.BaseCallback<VInternal> dismissCallback) {
        internal.addCallback(dismissCallback);
        return this;
    }

    /**
     * Line limits depend on the responsive state, font level and whether a message exists. For
     * example, font level 4 with a message gives 2 lines each, and level 2 with no message gives
     * the title 2 lines.
     */
    public void applyMaxLines() {
        TextView message = internal.getSubTitleView2();
        TextView title = internal.getMainTitleView2();

        if (multiLineEnabled) {
            title.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        ResponsiveState state = responsiveHelper.getResponsiveState();
        // For device type 8 with window status 1 or 16, both texts get a single line whatever the
        // font level.
        if (state != null && state.getDeviceType() == 8 && (state.getWindowStatus() == 1 || state.getWindowStatus() == 16)) {
            title.setMaxLines(1);
            message.setMaxLines(1);
        } else {
            int i = TextViewUtils.getFontLevel(internal.getContext());
            CharSequence messageText = message.getText();
            // Font levels above 3 allow one more title line: 3 instead of 2 without a message, and
            // 2 instead of 1 with one.
            if (i > 3) {
                if (messageText == null || messageText.toString().isEmpty()) {
                    title.setMaxLines(3);
                } else {
                    title.setMaxLines(2);
                    message.setMaxLines(2);
                }
            } else {
                if (messageText == null || messageText.toString().isEmpty()) {
                    title.setMaxLines(2);
                } else {
                    title.setMaxLines(1);
                    message.setMaxLines(1);
                }
            }
        }
        // A non-empty action text is placed inside the title by applyTitleAndAction, so the title
        // is not line-limited in that case.
        if (!TextUtils.isEmpty(actionText))
            title.setMaxLines(Integer.MAX_VALUE);
        title.setEllipsize(TextUtils.TruncateAt.END);
        message.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void dismiss() {
        internal.dismiss();
    }

    /**
     * Only the close icon is refreshed on bind; colors and blur wait for a night-mode change in
     * onResponsiveLayout.
     */
    @Override
    public void onBindResponsive(ResponsiveState newState) {
        applyCloseIcon();
    }

    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState state, boolean changed) {
        // Without a configuration there is nothing to compare, so neither line limits nor layout
        // are updated.
        if (null == config)
            return;

        int currentUiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Every themed part is reapplied only when the night-mode bits differ from the last seen
        // value, and the new value is kept for the next comparison.
        if (lastUiMode != currentUiMode) {
            lastUiMode = currentUiMode;

            applyCloseIcon();
            applySubTextColor();
            applyMainTextColor();
            applyBackgroundBlur();
            applyTitleAndAction();

        }

        // Runs on every callback, because the responsive state that limits lines may change
        // without a night-mode change.
        applyMaxLines();

        // A hidden pop-up needs no relayout; show() will size it when it is shown.
        if (!isPopupShowing())
            return;

        // Waits for the parent's next layout, then posts the width update and then the relayout.
        // Posting both runs them after that layout pass, in that order.
        parentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Drops any width update still pending, so a run of callbacks leaves one queued
                // update.
                parentLayout.removeCallbacks(widthUpdater);
                parentLayout.post(widthUpdater);

                parentLayout.post(() -> {
                    relayout();
                });

                // Removed after the first layout, so each responsive callback handles exactly one
                // layout change.
                parentLayout.removeOnLayoutChangeListener(this);
            }

            private void relayout() {
                internal.updateLayout(internal.getPopPushView());
            }
        });

    }

    public TextView getTitleView() {
        return internal.getMainTitleView2();
    }

    public TextView getMessageView() {
        return internal.getSubTitleView2();
    }

    public View getRootView() {
        return internal.getPopPushView();
    }

    public boolean isPopupShowing() {
        return internal.isShown();
    }

    public PopPushBuilder setColorMode(int mode) {
        internal.setColorMode(mode);
        return this;
    }

    /**
     * blurStyle picks dark (1), light (2) or system-following blur parameters in createBlurConfig;
     * the color is used only if the blur fails.
     */
    public PopPushBuilder setBackgroundColorRes(@ColorRes int backgroundColorRes, int blurStyle) {
        this.backgroundColorRes = backgroundColorRes;
        this.blurStyle = blurStyle;
        applyBackgroundBlur();
        return this;
    }

    /**
     * The icon is applied at once; the resource is also kept for later reapplication on night-mode
     * changes.
     */
    public PopPushBuilder setCloseIconRes(@DrawableRes int closeIconRes) {
        this.closeIconOverride = closeIconRes;
        applyCloseIcon();
        return this;
    }

    public PopPushBuilder setMainTextColorRes(@ColorRes int mainTextColorRes) {
        this.mainTextColorOverride = mainTextColorRes;
        applyMainTextColor();
        return this;
    }

    public PopPushBuilder setSubTextColorRes(@ColorRes int subTextColorRes) {
        this.subTextColorOverride = subTextColorRes;
        applySubTextColor();
        return this;
    }

    /**
     * Reads cornerRadius, so it must run after show() has resolved the fillet; it is also rerun
     * when night mode changes or the background is overridden.
     */
    private void applyBackgroundBlur() {
        final BlurMaterialProvider blurProvider = new BlurMaterialProvider(cornerRadius);
        BlurParams blurParams = createBlurConfig(blurStyle);
        blurParams.setBlurProvider(blurProvider);
        // Blur gravity is 0 when CornerUtils accepts the pop-up's measured size with this radius,
        // and -1 otherwise.
        int i = CornerUtils.isCornerFit(internal.getPopPushView().getMeasuredWidth(), internal.getPopPushView().getMeasuredHeight(), cornerRadius) ? 0 : -1;
        blurParams.setBlurGravity(i);
        VBlurUtils.setBlurEffectCustomizedDefault(internal.getPopPushView(), blurParams, blurEnabled, false, false, new BlurCallback() {
            @Override
            public void isBlurSuccess(boolean b) {
                // On failure the pop-up gets a solid rounded background in the override color, or
                // the default background color when no override is set.
                if (!b) {
                    int backgroundColor = (backgroundColorRes != -1) ? ResourcesCompat.getColor(parentLayout.getResources(), backgroundColorRes, null) : ResourcesCompat.getColor(parentLayout.getResources(), defaultBackgroundColorRes, null);
                    Drawable drawable = createCornerDrawable(backgroundColor, cornerRadius);
                    internal.getPopPushView().setBackground(drawable);
                }
                // The rounded outline and clipping are set on both paths, so blurred and solid
                // backgrounds share the same corners.
                internal.getPopPushView().setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        CornerUtils.setRoundRectOutline(outline, 0, 0, view.getWidth(), view.getHeight(), cornerRadius, view);
                    }
                });
                internal.getPopPushView().setClipToOutline(true);
                // On success the view's own background is cleared, so the blur shows through.
                if (b)
                    internal.getPopPushView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Chooses the icon in this order: the closeIcon field, then the override resource, then an
     * ImageLoader drawable built from the default resource, then the plain default resource.
     */
    private void applyCloseIcon() {
        Drawable closeIcon = this.closeIcon;
        if (this.closeIcon == null) {
            if (closeIconOverride != -1) {
                closeIcon = ResourcesCompat.getDrawable(parentLayout.getResources(), closeIconOverride, null);
            } else {
                Object object = ImageLoader.getInstance().loadDrawable(parentLayout.getContext(), new ImageLoader.ImageRequestBuilder()
                        .setColor(0, parentLayout.getContext().getResources().getColor(R.color.torviria_vpoppush_close_color)).setType(1060978)
                        .setWeight(500)
                        .setSize(DensityUtils2.dp2px(parentLayout.getContext(), 13))
                        .setLevel(5)
                        .setResId(defaultCloseIconRes));
                // ImageLoader returns an Object, so only a Drawable result is used; anything else
                // falls back to the default drawable.
                if (object instanceof Drawable)
                    closeIcon = (Drawable) object;
                else
                    closeIcon = ResourcesCompat.getDrawable(parentLayout.getResources(), defaultCloseIconRes, null);

            }
        }
        internal.setCloseIcon(closeIcon);
    }

    private void applyMainTextColor() {
        // The override resource wins over the default main text color whenever it is not -1.
        int color = (mainTextColorOverride != -1) ? ResourcesCompat.getColor(parentLayout.getResources(), mainTextColorOverride, null) : ResourcesCompat.getColor(parentLayout.getResources(), mainTextColorRes, null);
        internal.setMainTitleColor(color);
    }

    private void applySubTextColor() {
        int color = (subTextColorOverride != -1) ? ResourcesCompat.getColor(parentLayout.getResources(), subTextColorOverride, null) : ResourcesCompat.getColor(parentLayout.getResources(), subTextColorRes, null);
        internal.setSubTitleColor(color);
    }

    /**
     * Style 1 or 2 forces the dark or light parameter set; any other value follows the current
     * night mode of parentLayout's resources.
     */
    private BlurParams createBlurConfig(int style) {
        BlurParams params = new BlurParams();
        boolean isDark;

        // 1: 深色，2: 浅色，其他跟随系统夜间模式
        if (style == 1) {
            isDark = true;
        } else if (style == 2) {
            isDark = false;
        } else {
            isDark = ((parentLayout.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
        }

        if (isDark) {
            return params
                    .setCornerRadius(Color.parseColor("#333333"))
                    .setBlurMargin(0.8f)
                    .setBlurLevel(Color.parseColor("#333333"))
                    .setBlurSpread(0.2f)
                    .setBlurOpacity(0.7f)
                    .setBlurRatio(60f)
                    .setBlurRadius(0.8f)
                    .setBlurMode(0)
                    .setBlurStep(1)
                    .setContentType(1)
                    .setBlurGroup(0);
        } else {
            return params
                    .setCornerRadius(Color.parseColor("#FCFCFC"))
                    .setBlurMargin(0.9f)
                    .setBlurLevel(Color.parseColor("#EAEAEA"))
                    .setBlurSpread(0.2f)
                    .setBlurOpacity(0.9f)
                    .setBlurRatio(60f)
                    .setBlurRadius(0.9f)
                    .setBlurMode(0)
                    .setBlurStep(1)
                    .setContentType(1)
                    .setBlurGroup(0);
        }
    }

    private void applyTitleAndAction() {
        // An empty or missing title skips the suffix and action too, which is always the case on
        // the custom-view path.
        if (TextUtils.isEmpty(titleText))
            return;
        internal.getMainTitleView2().setText(titleText);
        // The suffix is added to the title as a tag in titleColorRes.
        if (!TextUtils.isEmpty(titleSuffix))
            internal.prependMainTitleTag(titleSuffix, titleColorRes);
        if (!TextUtils.isEmpty(actionText)) {

            // The action icon is resized and tinted only when ImageLoader supports that drawable;
            // otherwise it is passed on unchanged.
            if (ImageLoader.getInstance().isSupported(actionIcon)) {
                ImageLoader.getInstance().setWeight(
                        actionIcon,
                        500
                );
                ImageLoader.getInstance().setSize(
                        actionIcon,
                        DensityUtils2.dp2px(internal.getContext(), 12),
                        5,
                        internal.getContext()
                );
                ImageLoader.getInstance().setColor(actionIcon, 0, internal.getContext().getResources().getColor(actionColorRes));
            }
            // Adds the action text, with its color, icon and optional size, to the end of the
            // title.
            internal.appendMainTitleWithIcon(actionText, actionColorRes, actionIcon, actionIconSize);
        }
    }

    /**
     * Button sizing only applies when there is an action and the button is visible.
     */
    private void applyActionButtonLayout() {
        if (!hasAction)
            return;
        int level = TextViewUtils.getFontLevel(internal.getContext());
        VButton button = internal.getActionButton();
        if (button.getVisibility() != View.VISIBLE)
            return;
        // Every visible action button gets at least 28dp height, whatever the font level.
        button.setMinHeight(ColorUtils2.dpToPx(28));

        // At font level 4 and at 5 or above, a large button drops its minimum width and uses side
        // padding; otherwise a level-specific minimum width applies with zero side padding.
        if (level == 4) {
            if (largeActionButton) {
                button.setMinWidth(0);
                int paddingH = internal.getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vpoppush_action_padding_start_end);
                button.setPadding(paddingH, button.getPaddingTop(), paddingH, button.getPaddingBottom());
            } else {
                button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
                button.setMinWidth(internal.getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vpoppush_action_min_width_4_level));
            }
        } else if (level >= 5) {
            if (largeActionButton) {
                button.setMinWidth(0);
                int paddingH = internal.getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vpoppush_action_padding_start_end);
                button.setPadding(paddingH, button.getPaddingTop(), paddingH, button.getPaddingBottom());
            } else {
                button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
                button.setMinWidth(internal.getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vpoppush_action_min_width_5_level));
            }
        } else {
            // Below level 4 padding is always zero, and the minimum width is either the large or
            // the regular dimension.
            button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
            button.setMinWidth(largeActionButton ? getLargeMinWidth(internal.getContext()) : internal.getContext().getResources().getDimensionPixelOffset(R.dimen.torviria_vpoppush_action_min_width));
        }
    }

    public static int getLargeMinWidth(@NonNull Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_action_large_min_width);
    }

    /**
     * Needs a responsive state; without one the width is left as it is. The chosen width goes into
     * the existing layout params, and requestLayout applies it.
     */
    private void updateWidth() {
        ResponsiveState state = responsiveHelper.getResponsiveState();
        if (null == state)
            return;
        int handleWidth = parentLayout.getWidth();
        ViewGroup.LayoutParams oldParams = internal.getPopPushView().getLayoutParams();
        int curPopWidth = popupWidth;
        // Device type 8 with window status 1 or 16 uses the wider unfolded dimension instead of
        // popupWidth.
        if (state.getDeviceType() == 8 && (state.getWindowStatus() == 1 || state.getWindowStatus() == 16)) {
            curPopWidth = internal.getContext().getResources().getDimensionPixelSize(R.dimen.torviria_vpoppush_width_foldable_unfold);
        }
        // Width the pop-up needs including both margins; with curPopWidth 300 and sideMargin 20
        // this is 340.
        int popupFinalWidth = curPopWidth + sideMargin * 2;
        // When that exceeds a laid-out parent, the pop-up fills the parent minus both margins: a
        // 320px parent gives 320-40 = 280.
        if (popupFinalWidth > handleWidth && handleWidth > 0) {
            oldParams.width = handleWidth - sideMargin * 2;
        } else if (oldParams.width != curPopWidth) {
            oldParams.width = curPopWidth;
        }
        internal.getPopPushView().requestLayout();
    }

    private Drawable createCornerDrawable(@ColorInt int color, float radius) {
        return new VRoundedCornerDrawable(radius, color);
    }

    /**
     * Posted by onResponsiveLayout; the single shared instance lets removeCallbacks find a pending
     * run.
     */
    private class WidthUpdateTask implements Runnable {
        @Override
        public void run() {
            updateWidth();
        }
    }

    /**
     * Walks up from the given view through View parents until one matches or the chain ends.
     */
    private static ViewGroup findParentGroup(View view) {
        ViewGroup group = null;
        do {
            // The nearest CoordinatorLayout wins at once, and its height is forced to
            // MATCH_PARENT.
            if (view instanceof CoordinatorLayout) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                // The window's content FrameLayout ends the search.
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    // Any other FrameLayout is remembered and replaced by higher ones, so the
                    // outermost one found is kept.
                    group = (ViewGroup) view;
                }
            }
            if (view != null) {
                ViewParent viewParent = view.getParent();
                // A parent that is not a View, such as the view root, ends the loop.
                view = (viewParent instanceof View) ? (View) viewParent : null;
            }
        } while (view != null);
        // Returns the remembered FrameLayout, or null when none was found, which the constructors
        // turn into an exception.
        return group;
    }

}
