/*
 * Builds the page title bar as a FrameLayout with three children added bottom-aligned, in drawing
 * order: the toolbar row, the edit row (hidden at first), and the divider line. applyTheme picks
 * black or white content from isNight, tints the row, the titles and the menu items made here, and
 * then calls applyBackground. applyTheme runs again on each configuration change and on each theme
 * switch. applyBackground chooses between the caller's drawable, a plain colour and no background,
 * and applies the shared alpha. Icons come from loadIcon, which takes a resource id or one of the
 * icon types drawn by GlyphDrawable. setEditMode shows either the toolbar row or the edit row,
 * never both.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.OsVersionUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The title bar of a page: a {@link VToolbarInternal} row (navigation button, title, menu items),
 * a divider line under it, and an edit-mode row (left button, centre title, right button) that
 * takes the row's place while edit mode is on. Icons are named by the toolbar's icon types
 * (3859 back, 3909 back in a settings page, 3861 more) or by a drawable resource id.
 */
public class VToolbar extends FrameLayout {
    /** Theme ids of {@link #setVToolbarCustomThemeResId}: dark or light content, kept in night mode. */
    public static final int VTOOLBAR_THEME_WHITE_NO_NIGHT = 1;
    public static final int VTOOLBAR_THEME_BLACK_NO_NIGHT = 2;

    /**
     * These icon types all fit below 1 << 24. loadIcon tells them from resource ids by checking
     * the top byte, which is non-zero in resource ids.
     */
    private static final int ICON_BACK = 3859;
    private static final int ICON_BACK_SETTING = 3909;
    private static final int ICON_MORE = 3861;

    private final VToolbarInternal mInternal;
    private final View mDivider;
    private final LinearLayout mEditLayout;
    private final TextView mLeftButton;
    private final TextView mCenterTitle;
    private final TextView mRightButton;
    /**
     * Told of title changes by setTitle and setCenterTitleText; it adds no overrides to its base
     * class.
     */
    private final VToolBarTitleCallBack mTitleCallBack = new VToolBarTitleCallBack() {
    };

    private Drawable mCustomBackground;
    /**
     * Together with mCustomBackground and mSupportCustomBackgroundBlur, this decides which
     * background applyBackground picks.
     */
    private boolean mUseOSBackground = true;
    private boolean mSupportCustomBackgroundBlur;
    private boolean mViewBlurEnabled = true;
    /**
     * Kept between 0 and 1 and applied to the background as an alpha of 255 times this value.
     */
    private float mBlurAlpha = 1f;
    private boolean mCardStyle;
    private boolean mEditMode;
    private boolean mFitSystemBarHeight;
    private boolean mNightModeFollowConfiguration = true;
    /**
     * Becomes false once setTitleTextColor is called; after that applyTheme leaves both titles'
     * colours alone.
     */
    private boolean mTitleColorUseDefault = true;
    /**
     * 0 means follow night mode. VTOOLBAR_THEME_WHITE_NO_NIGHT always gives white content and
     * VTOOLBAR_THEME_BLACK_NO_NIGHT always black content.
     */
    private int mThemeResId;
    private int mNavigationIcon;
    /**
     * Nesting depth of startAddMenu calls; only the call to endAddMenu that brings it back to 0
     * requests a layout.
     */
    private int mMenuAdding;
    /**
     * Menu views whose colour applyTheme keeps in step with the theme. Weak keys let removed items
     * be collected without being removed here.
     */
    private final Set<View> mThemedMenuViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInternal = new VToolbarInternal(context);
        // The row has a fixed 56dp height at the bottom, so top padding added for the status bar
        // sits above it.
        addView(mInternal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56), Gravity.BOTTOM));

        mEditLayout = new LinearLayout(context);
        mEditLayout.setOrientation(LinearLayout.HORIZONTAL);
        mEditLayout.setGravity(Gravity.CENTER_VERTICAL);
        mEditLayout.setPaddingRelative(dp(16), 0, dp(16), 0);
        mLeftButton = newEditText(context, Gravity.START | Gravity.CENTER_VERTICAL);
        mCenterTitle = newEditText(context, Gravity.CENTER);
        mRightButton = newEditText(context, Gravity.END | Gravity.CENTER_VERTICAL);
        // Weights 1:2:1 give the centre title half of the row's inner width and each button a
        // quarter.
        mEditLayout.addView(mLeftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mEditLayout.addView(mCenterTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        mEditLayout.addView(mRightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Hidden until setEditMode(true) swaps it with the toolbar row.
        mEditLayout.setVisibility(GONE);
        addView(mEditLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56), Gravity.BOTTOM));

        mDivider = new View(context);
        mDivider.setBackgroundColor(0x1F000000);
        mDivider.setVisibility(GONE);
        // Added last, so it draws over the rows. It is at least 1 px high, because 0.5dp at
        // density 0.75 rounds to 0.
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));
        // Runs after all children exist, because applyTheme touches the centre title and the
        // divider.
        applyTheme();
    }

    private TextView newEditText(Context context, int gravity) {
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setGravity(gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    /**
     * Rounds to the nearest pixel: 0.5dp at density 3 is 1.5 and becomes 2.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    // ------------------------------------------------------------------ theme and background

    private boolean isNight() {
        // The white-content theme counts as night, so the content is white whatever the system
        // mode is.
        if (mThemeResId == VTOOLBAR_THEME_WHITE_NO_NIGHT) {
            return true;
        }
        // The black-content theme, or following turned off by disableToolbarNightMode, counts as
        // day.
        if (mThemeResId == VTOOLBAR_THEME_BLACK_NO_NIGHT || !mNightModeFollowConfiguration) {
            return false;
        }
        // Otherwise follows the system's current night mode.
        return getCurrentUiMode() == Configuration.UI_MODE_NIGHT_YES;
    }

    private void applyTheme() {
        boolean night = isNight();
        int content = night ? Color.WHITE : Color.BLACK;
        // Titles are recoloured only while no explicit title colour has been set.
        if (mTitleColorUseDefault) {
            mInternal.getTitleTextView().setTextColor(content);
            mCenterTitle.setTextColor(content);
        }
        // The navigation icon is always tinted, and GlyphDrawable takes this tint as its stroke
        // colour.
        mInternal.getNavButtonView().setImageTintList(ColorStateList.valueOf(content));
        ViewGroup menu = (ViewGroup) mInternal.getMenuLayout();
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Only views registered by addMenuItem or addMenuTextItem, and not detached by
            // setMenuItemTint, are recoloured. Caller views from addMenuView keep their own
            // colours.
            if (!mThemedMenuViews.contains(item)) {
                continue;
            }
            if (item instanceof ImageView) {
                ((ImageView) item).setImageTintList(ColorStateList.valueOf(content));
            } else if (item instanceof TextView) {
                ((TextView) item).setTextColor(content);
            }
        }
        // The divider colour follows night mode too; its visibility and alpha are set elsewhere.
        mDivider.setBackgroundColor(night ? 0x33FFFFFF : 0x1F000000);
        applyBackground();
    }

    private void applyBackground() {
        Drawable background;
        // The caller's drawable wins when the OS background is off, or when blur support is on
        // even with the OS background on. With a custom drawable, OS background on and blur
        // support off, the plain colour is used instead.
        if (mCustomBackground != null && (!mUseOSBackground || mSupportCustomBackgroundBlur)) {
            background = mCustomBackground;
        } else if (mUseOSBackground) {
            background = new android.graphics.drawable.ColorDrawable(isNight() ? Color.BLACK
                    : (mCardStyle ? 0xFFF5F5F5 : Color.WHITE));
        } else {
            background = null;
        }
        if (background != null) {
            // mutate keeps the alpha below from changing other users of the caller's drawable.
            background = background.mutate();
            // An alpha of 0.5 gives Math.round(127.5), which is 128.
            background.setAlpha(Math.round(255 * mBlurAlpha));
        }
        setBackground(background);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads night mode so the bar follows a switch of the system's dark theme.
        applyTheme();
    }

    public int getCurrentUiMode() {
        // Keeps only the night bits of uiMode, so the result is UI_MODE_NIGHT_YES, NO or
        // UNDEFINED.
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public void setVToolbarCustomThemeResId(int themeResId) {
        // Values other than the two theme constants make the bar follow night mode again.
        mThemeResId = themeResId;
        applyTheme();
    }

    public int getVToolbarCurThemeResId() {
        return mThemeResId;
    }

    public void disableToolbarNightMode() {
        // No method of this class sets following back on.
        mNightModeFollowConfiguration = false;
        applyTheme();
    }

    public boolean isNightModeFollowwConfigurationChange() {
        return mNightModeFollowConfiguration;
    }

    public float getRomVersion() {
        return OsVersionUtils.getRomVersion(getContext());
    }

    public boolean isApplyGlobalTheme() {
        return false;
    }

    public boolean isDrawableChildInvalidate() {
        return false;
    }

    public int getMaterialUIMode() {
        return 0;
    }

    public boolean isTitleColorUseDefault() {
        return mTitleColorUseDefault;
    }

    public VToolBarTitleCallBack getTitleCallBack() {
        return mTitleCallBack;
    }

    public void setCardStyle(boolean cardStyle) {
        mCardStyle = cardStyle;
        applyBackground();
    }

    public boolean isCardStyle() {
        return mCardStyle;
    }

    public void setCustomVToolBarBackground(Drawable drawable) {
        mCustomBackground = drawable;
        applyBackground();
    }

    public void setUseVToolbarOSBackground(boolean use) {
        mUseOSBackground = use;
        applyBackground();
    }

    public boolean isUseVToolbarOSBackground() {
        return mUseOSBackground;
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        mSupportCustomBackgroundBlur = support;
        // With support on, a custom drawable is shown even while the OS background is on.
        applyBackground();
    }

    public void setViewBlurEnabled(boolean enabled) {
        mViewBlurEnabled = enabled;
    }

    /** No blur is available here, so the background is drawn plain. */
    public boolean isBlurSuccess() {
        return false;
    }

    /** The alpha of the bar's background, 0 (see-through) to 1. */
    public void setVToolbarBlureAlpha(float alpha) {
        // Values outside 0 to 1 are clamped, so 1.5 acts as 1.
        mBlurAlpha = Math.max(0f, Math.min(1f, alpha));
        applyBackground();
    }

    /** The alpha of the bar's background; the bar draws no blur, so it is the blur alpha. */
    public void setVToolBarBackgroundAlpha(float alpha) {
        setVToolbarBlureAlpha(alpha);
    }

    public void setTitleDividerVisibility(boolean visible) {
        mDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleDividerAlpha(float alpha) {
        mDivider.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    // ------------------------------------------------------------------ size

    /** When set, the bar grows by the status bar height and keeps its row under the status bar. */
    public void setVToolbarFitSystemBarHeight(boolean fit) {
        mFitSystemBarHeight = fit;
        // Only the top padding changes. The row keeps its bottom gravity, so it stays under the
        // added space.
        setPadding(getPaddingLeft(), fit ? statusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
    }

    private int statusBarHeight() {
        // The status bar height is looked up by resource name in the platform package; the result
        // is 0 when it is not found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height the bar takes: its row plus the top padding. */
    public int getVToolbarMeasureHeight() {
        // Uses the row's layout height, not a measured size, so it is valid before layout. For
        // example, 56dp at density 3 is 168 px, plus a top padding of 72 px, gives 240.
        return mInternal.getLayoutParams().height + getPaddingTop() + getPaddingBottom();
    }

    /** The height the bar takes without the status bar height it adds when fitting the system bar. */
    public int getVToolbarMeasureHeightNoFitSystemBarHeight() {
        // Subtracts the status bar height again only when fitting is on, leaving the row plus the
        // bottom padding.
        return getVToolbarMeasureHeight() - (mFitSystemBarHeight ? statusBarHeight() : 0);
    }

    public int[] getVToolBarSearchIconWidthHeight() {
        int size = dp(24);
        return new int[]{size, size};
    }

    /** Where a search icon starts: after the navigation button, or at the content start. */
    public int getVToolbarSearchIconStartDistance() {
        ImageButton nav = mInternal.getNavButtonView();
        int start = getPaddingStart() + mInternal.getPaddingStart();
        // With the navigation button visible, the search icon starts after its layout width;
        // otherwise it starts 16dp in from the start padding.
        return nav.getVisibility() == VISIBLE ? start + nav.getLayoutParams().width : start + dp(16);
    }

    /** How far a search view under the bar scrolls before it is hidden behind the bar. */
    public int getCollaspedDistanceForVSearchView() {
        // The measured height, so this is 0 until the bar has been measured.
        return getMeasuredHeight();
    }

    /** Fades the bar's content (row and edit row) while the background stays. */
    public void setContentLayoutTranslationAlpha(float alpha) {
        float value = Math.max(0f, Math.min(1f, alpha));
        // The alpha goes on the two rows only, so the FrameLayout's own background keeps its
        // alpha.
        mInternal.setAlpha(value);
        mEditLayout.setAlpha(value);
    }

    public VToolbarInternal getVToolbarInternal() {
        return mInternal;
    }

    // ------------------------------------------------------------------ navigation

    public void setNavigationIcon(int icon) {
        // The icon is stored before loading, whether or not it loads.
        mNavigationIcon = icon;
        ImageButton nav = mInternal.getNavButtonView();
        Drawable drawable = loadIcon(icon);
        nav.setImageDrawable(drawable);
        // No drawable hides the button: an icon of 0, or an unknown icon type, gives GONE.
        nav.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        mInternal.getNavButtonView().setOnClickListener(listener);
    }

    public ImageButton getNavButtonView() {
        return mInternal.getNavButtonView();
    }

    public void setNavigationContentDescription(CharSequence description) {
        mInternal.getNavButtonView().setContentDescription(description);
    }

    public void setNavigationViewEnable(boolean enable) {
        mInternal.getNavButtonView().setEnabled(enable);
    }

    public void setNavigationViewVisiable(int visibility) {
        mInternal.getNavButtonView().setVisibility(visibility);
    }

    private Drawable loadIcon(int icon) {
        if (icon == 0) {
            return null;
        }
        // A non-zero top byte marks a resource id, such as 0x7f080012, whose top byte is 0x7f. If
        // no drawable has that id, getDrawable throws.
        if ((icon >>> 24) != 0) {
            return getContext().getDrawable(icon);
        }
        // The two back types share one chevron, and the more type draws three dots, all at 24dp.
        if (icon == ICON_BACK || icon == ICON_BACK_SETTING || icon == ICON_MORE) {
            return new GlyphDrawable(icon, dp(24));
        }
        // Any other small value gives no icon.
        return null;
    }

    // ------------------------------------------------------------------ title

    public void setTitle(CharSequence title) {
        mInternal.getTitleTextView().setText(title);
        // The callback hears the title after the text view holds it.
        mTitleCallBack.callbackUpdateTitle(title);
    }

    public CharSequence getTitle() {
        return mInternal.getTitleTextView().getText();
    }

    public TextView getTitleTextView() {
        return mInternal.getTitleTextView();
    }

    public void setMaxLines(int maxLines) {
        mInternal.getTitleTextView().setMaxLines(maxLines);
    }

    public void setMaxEms(int maxEms) {
        mInternal.getTitleTextView().setMaxEms(maxEms);
    }

    /** The title is an accessibility heading of the given level when {@code heading}. */
    public void setHeadingLevel(int level, boolean heading) {
        mInternal.getTitleTextView().setAccessibilityHeading(heading);
    }

    /** The system's theme colours are not read here; the bar keeps its own colours either way. */
    public void setFollowSystemColor(boolean follow) {
    }

    public void setTitleTextSize(int unit, int size) {
        mInternal.getTitleTextView().setTextSize(unit, size);
    }

    public void setTitleTextColor(int color) {
        // Clears the default flag so later theme changes keep this colour. The row title and the
        // edit-row title share the colour.
        mTitleColorUseDefault = false;
        mInternal.getTitleTextView().setTextColor(color);
        mCenterTitle.setTextColor(color);
    }

    /** The colour of the highlighted text: of the menu text items too when {@code withMenu}. */
    public void setHighlightColor(boolean withMenu, int color) {
        mInternal.getTitleTextView().setHighlightColor(color);
        mCenterTitle.setHighlightColor(color);
        if (withMenu) {
            // Only TextView children are changed, including caller views that are TextViews.
            ViewGroup menu = (ViewGroup) mInternal.getMenuLayout();
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildAt(i) instanceof TextView) {
                    ((TextView) menu.getChildAt(i)).setHighlightColor(color);
                }
            }
        }
    }

    public void setTitlePaddingEnd(int paddingEnd) {
        TextView title = mInternal.getTitleTextView();
        title.setPaddingRelative(title.getPaddingStart(), title.getPaddingTop(), paddingEnd, title.getPaddingBottom());
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        mInternal.getTitleTextView().setOnClickListener(listener);
    }

    /** The alpha of the title text, 0 (see-through) to 1. */
    public void setTitleTextViewAplha(float alpha) {
        mInternal.getTitleTextView().setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    /** The alpha of the bar's background and divider, 0 (see-through) to 1. */
    public void setHighlightAlpha(float alpha) {
        setVToolbarBlureAlpha(alpha);
        setTitleDividerAlpha(alpha);
    }

    /** Centres the title in its row, or puts it back at the start. */
    public void showInCenter(boolean inCenter) {
        // Keeps the title vertically centred in either case; only the horizontal part switches.
        mInternal.getTitleTextView().setGravity(Gravity.CENTER_VERTICAL
                | (inCenter ? Gravity.CENTER_HORIZONTAL : Gravity.START));
    }

    // ------------------------------------------------------------------ menu

    /** Menu items added between this and {@link #endAddMenu()} are laid out once, at the end. */
    public void startAddMenu() {
        // Calls may nest; each one must be matched by one endAddMenu.
        mMenuAdding++;
    }

    public void endAddMenu() {
        // Extra calls at depth 0 are ignored. For start, start, end, end, the layout is requested
        // once, on the second end.
        if (mMenuAdding > 0 && --mMenuAdding == 0) {
            requestLayout();
        }
    }

    /** Adds an icon item; returns its id. */
    public int addMenuItem(int icon) {
        ImageButton button = new ImageButton(getContext());
        button.setBackground(null);
        Drawable drawable = loadIcon(icon);
        button.setImageDrawable(drawable);
        // Tinted for the current mode at once, because applyTheme runs only on later theme
        // changes.
        button.setImageTintList(ColorStateList.valueOf(isNight() ? Color.WHITE : Color.BLACK));
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
        // Registered so that applyTheme recolours it after a theme change.
        mThemedMenuViews.add(button);
        // The id comes from the toolbar row and is the key for the other menu methods.
        return mInternal.addMenuItem(button, null, drawable);
    }

    /** Adds a text item; returns its id. */
    public int addMenuTextItem(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        textView.setPaddingRelative(dp(12), 0, dp(12), 0);
        textView.setTextColor(isNight() ? Color.WHITE : Color.BLACK);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mThemedMenuViews.add(textView);
        return mInternal.addMenuItem(textView, text, null);
    }

    /** Adds a view of the caller's as a menu item; returns its id. */
    public int addMenuView(View view) {
        // Not registered in the themed set, so the theme never recolours a caller's view.
        return mInternal.addMenuItem(view, view.getContentDescription(), null);
    }

    public void removeMenuItem(int id) {
        mInternal.removeMenuItem(id);
    }

    public View getMenuItemView(int id) {
        return mInternal.getMenuItemView(id);
    }

    public View getMenuLayout() {
        return mInternal.getMenuLayout();
    }

    public void setMenuItemVisibility(int id, int visibility) {
        // The view and the menu item are updated separately, and either may be missing.
        View view = mInternal.getMenuItemView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both mark the item hidden.
        if (mInternal.getMenuItem(id) != null) {
            mInternal.getMenuItem(id).setVisible(visibility == VISIBLE);
        }
    }

    public void setMenuItemVisibility(int id, boolean visible) {
        setMenuItemVisibility(id, visible ? VISIBLE : GONE);
    }

    public void setMenuItemContentDescription(int id, CharSequence description) {
        View view = mInternal.getMenuItemView(id);
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /** Tints an item's icon or text; {@code keepDefault} leaves the item to follow the theme later. */
    public void setMenuItemTint(int id, ColorStateList tint, boolean keepDefault) {
        View view = mInternal.getMenuItemView(id);
        // Without keepDefault the view leaves the themed set, so a later theme change won't
        // overwrite this tint.
        if (!keepDefault) {
            mThemedMenuViews.remove(view);
        }
        // A null tint clears an icon's tint, while text keeps its current colour when the tint is
        // null.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
        } else if (view instanceof TextView && tint != null) {
            ((TextView) view).setTextColor(tint);
        }
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        mInternal.setMenuItemClickListener(listener);
    }

    // ------------------------------------------------------------------ edit mode

    public void setEditMode(boolean editMode) {
        setEditMode(editMode, false);
    }

    public void setEditMode(boolean editMode, boolean animate) {
        // Only one of the two rows is visible at a time; the hidden row is GONE.
        mEditMode = editMode;
        View show = editMode ? mEditLayout : mInternal;
        View hide = editMode ? mInternal : mEditLayout;
        // Stops a fade still running on the row being hidden, so it cannot go on changing that
        // row's alpha.
        hide.animate().cancel();
        hide.setVisibility(GONE);
        show.setVisibility(VISIBLE);
        // The shown row fades in from alpha 0 to 1 over 250 ms.
        if (animate) {
            show.setAlpha(0f);
            show.animate().alpha(1f).setDuration(250).start();
        } else {
            // Resets alpha in case a cancelled fade left the row part-transparent.
            show.setAlpha(1f);
        }
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setLeftButtonTextColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
        // A disabled button is dimmed to 0.3 alpha, not only made unclickable.
        mLeftButton.setAlpha(enable ? 1f : 0.3f);
    }

    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
    }

    public void setRightButtonTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
        mRightButton.setAlpha(enable ? 1f : 0.3f);
    }

    public void setCenterTitleText(CharSequence text) {
        mCenterTitle.setText(text);
        mTitleCallBack.callbackUpdateCenterTitle(text);
    }

    /** The page title, under the name the older title bar's callers use. */
    public void setCenterText(CharSequence text) {
        // Goes to the toolbar row's title, not the edit row's centre title.
        setTitle(text);
    }

    /** Shows the right button, as the older title bar's callers ask for it. */
    public void showRightButton() {
        mRightButton.setVisibility(VISIBLE);
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    /** Hides the right button, as the older title bar's callers ask for it. */
    public void hideRightButton() {
        mRightButton.setVisibility(GONE);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    /** The older title bar's icon on the left button (its back icon): the icon replaces the text. */
    public void setLeftButtonIcon(int icon) {
        // The text is cleared and the icon set as the background, so it is stretched to the view's
        // size; an icon of 0 clears it.
        mLeftButton.setText(null);
        mLeftButton.setBackground(loadIcon(icon));
    }

    public void setCenterTitleClickListener(OnClickListener listener) {
        mCenterTitle.setOnClickListener(listener);
    }

    /** The toolbar's own icons, drawn as strokes so that they take the tint of their button. */
    private static final class GlyphDrawable extends Drawable {
        private final int mType;
        private final int mSize;
        /**
         * The colour starts black, and setTintList later replaces it.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GlyphDrawable(int type, int size) {
            mType = type;
            mSize = size;
            mPaint.setColor(Color.BLACK);
            // The stroke is one twelfth of the size: 24dp at density 3 is 72 px, giving a 6 px
            // stroke.
            mPaint.setStrokeWidth(size / 12f);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width();
            float h = b.height();
            float cx = b.left + w / 2f;
            float cy = b.top + h / 2f;
            // Three filled dots a quarter of the width apart, each with a radius of one fourteenth
            // of the width.
            if (mType == ICON_MORE) {
                mPaint.setStyle(Paint.Style.FILL);
                float r = w / 14f;
                canvas.drawCircle(cx - w / 4f, cy, r, mPaint);
                canvas.drawCircle(cx, cy, r, mPaint);
                canvas.drawCircle(cx + w / 4f, cy, r, mPaint);
            } else {
                // a chevron pointing to the start
                mPaint.setStyle(Paint.Style.STROKE);
                // For 72 px bounds, dx is 12 and dy is 18.
                float dx = w / 6f;
                float dy = h / 4f;
                // Two strokes meet at the point cx - dx: one from (cx + dx/2, cy - dy), one to (cx
                // + dx/2, cy + dy).
                canvas.drawLine(cx + dx / 2f, cy - dy, cx - dx, cy, mPaint);
                canvas.drawLine(cx - dx, cy, cx + dx / 2f, cy + dy, mPaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public void setTintList(ColorStateList tint) {
            // The colour is taken for the drawable's current state, and a null tint falls back to
            // black. Only the paint colour changes, so the strokes keep their shape.
            mPaint.setColor(tint != null ? tint.getColorForState(getState(), tint.getDefaultColor()) : Color.BLACK);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Only the strokes or dots are painted and the rest of the bounds stay see-through, so
            // the result is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
