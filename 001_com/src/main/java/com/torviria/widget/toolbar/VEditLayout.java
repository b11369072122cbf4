/*
 * Builds and lays out an edit-mode title bar inside a VToolbar: a centre title, a subtitle created
 * on first non-empty text, an optional custom view that takes the title's place, and one
 * VEditButtonViewGroup button on each side. The owning VToolbar is consulted throughout for text
 * sizes, colour resource ids, night-mode policy and title callbacks, and this layout starts out
 * GONE. Measuring runs the buttons before the title views, because the title width is whatever the
 * two widest-button strips leave free. Layout likewise places the buttons first, then stacks title
 * and subtitle vertically and centres them or starts them after the leading button. Theme colour
 * callbacks and a combined accessibility description, built from the title and subtitle, are kept
 * in step with every title, subtitle or custom-view change.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VEditButtonViewGroup;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarFrameLayoutMergVCheckBox;

import ui.marquee.MarqueeHelper;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * The VToolbar passed to the constructor must be non-null, because the constructor reads from it
 * before anything else is set up.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayout";
    private VFontLimitedTextView mTitleTextView, mSubtitleTextView;
    private final Context mContext;
    private final VToolbar mVToolbar;
    private VEditButtonViewGroup mLeftButton, mRightButton;
    /**
     * Holds only the UI_MODE_NIGHT bits, so onConfigurationChanged refreshes theme colours only
     * when those bits change, not on every configuration change.
     */
    private int mCurrentUiMode;//当前的夜间模式
    private View mCustomTitleView;//当前设置的自定义标题视图
    /**
     * Recomputed on every title layout from VToolbarUtils, depending on whether a subtitle is laid
     * out, and applied as one vertical shift to the whole stacked title block.
     */
    private int mTitleAndSubtitleVerOffset;//主标题和次标题之间的垂直底部偏移值
    /**
     * Read once, from a pad/tablet or a phone dimension, and added to the vertically centred top
     * of both buttons.
     */
    private int mDeltaTopBtn;//按钮相对于居中的偏差值
    /**
     * Recomputed on every title layout; it is the gap added between the top title's height and the
     * subtitle's top.
     */
    private int mTitleAndSubtitleVerMargin;//主标题和次标题之间的垂直边距
    //标题栏文字以居中显示
    private boolean isTitleCenter;

    /**
     * Order matters: mVToolbar and isApplyGlobalTheme are set before initDefStyle, which hands
     * mVToolbar to VToolbarUtils; isTitleCenter is set before the children are built, since the
     * title's gravity is taken from it. The field initializer for isApplyGlobalTheme runs before
     * this body, so the value assigned here is the one kept.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        mVToolbar = vToolbar;
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isTitleCenter = VToolbarUtils.isEditTitleCenterDefault(context);
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    private void drawTitleTextLine(Canvas c) {

    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default; GONE keeps the
     * edit bar hidden until the toolbar shows it.
     */
    private void initEditlayoutParams() {
        mDeltaTopBtn = ColorUtils2.getDimensionPixelSize(mContext, FeatureUtils.isPadOrTablet() ? R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5 : R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        setVisibility(GONE);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
    }

    private int mSecondTitleHorLineHeight;
    /**
     * Alpha of the colour last given to updateSecondTitleHorLineColor; setSecondTitleHorLineAlpha
     * scales this base value rather than the current alpha.
     */
    private int mOriginAlphaSecondTitleHorLine;
    /**
     * Current alpha, equal to the base alpha times the last accepted factor, rounded.
     */
    private int mCurAlphaSecondTitleHorLine;
    private int mSecondTitleHorLineColor;

    /**
     * Null means automatic: refreshCenterTitleEllpsized picks MIDDLE or END from the title text;
     * any non-null value overrides that choice until it is set back to null.
     */
    private TextUtils.TruncateAt centerTitleEllpsizedCustom;
    private final boolean showHighlightLine = false;
    /**
     * Starts from a bool resource and is toggled by setSecondTitleHorLineVisibility, which redraws
     * only when the value changes.
     */
    private boolean drawInEdit;
    private Paint mPaint;
    /**
     * Both colour ids stay 0 until loadThemeColorFromAttrs runs in the constructor; the theme
     * callbacks below turn them back into colours whenever default colours are reapplied.
     */
    private int mTitleTextColorResId = 0;
    private int mSubTitleTextColorResId = 0;
    private boolean isApplyGlobalTheme = false;

    /**
     * The attributes are resolved against vToolBarEditCenterTitleStyle as the default style
     * attribute, and the array is recycled here because this method obtained it.
     */
    private void initDefStyle(AttributeSet mAttrs) {
        drawInEdit = ColorUtils2.getBoolean(mContext, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        // DIVIDER
        mSecondTitleHorLineHeight = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        TypedArray a = mContext.obtainStyledAttributes(mAttrs, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        loadThemeColorFromAttrs(a, false);
        a.recycle();
    }

    /**
     * With a null array, one is obtained from the theme without an AttributeSet and recycled here;
     * a caller-supplied array is not recycled, so the caller keeps ownership. The title colour id
     * falls back to the library title colour when the attribute is missing, and VToolbarUtils may
     * replace it; the subtitle id never reads the array. Passing true pushes the colours at once;
     * the constructor passes false, and at that point the child views are not yet created.
     */
    public void loadThemeColorFromAttrs(TypedArray a, boolean isFocusApply) {
        boolean isNeedRecycle = false;
        if (a == null) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
            isNeedRecycle = true;
        }
        mTitleTextColorResId = VToolbarUtils.getTitleTextColorResId(mVToolbar, a.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5));
        mSubTitleTextColorResId = VToolbarUtils.getSubtitleTextColorResId(mVToolbar, R.color.torviria_vtoolbar_subtitle_text_color_rom15_0);
        if (isNeedRecycle) {
            a.recycle();
        }
        if (isFocusApply) {
            VToolbarUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }


    /**
     * Creates the title, then the left button, then the right button, and adds them in that order.
     * The top/bottom padding is zero only when the newer-version check passes and title padding is
     * disabled by configuration; otherwise it comes from a dimension.
     */
    private void ensureChildViews_initStep0() {
        // 计算标题文字的上下内边距
        final int topPadding = OsVersionUtils.isNewVersion(getContext()) && ColorUtils2.isTitlePaddingDisabled(getContext()) ? 0 : ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        // 添加中间内容区域
        mTitleTextView = new VFontLimitedTextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mTitleTextView.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        VViewUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        VToolbarUtils.refreshEditLayout(mVToolbar, this);
        refreshTitleViewDefaultTextSize(true);
        // Depends on mTitleTextColorResId, which initDefStyle must already have resolved, so
        // initDefStyle has to run before this method.
        VViewUtils.setTextColor(mTitleTextView, ColorUtils2.getColor(mContext, mTitleTextColorResId));

        mTitleTextView.setPadding(mTitleTextView.getPaddingLeft(), topPadding, getPaddingRight(), topPadding);
        // The line limit comes from an integer resource; setMaxLines can later raise or lower it,
        // but only to a positive value.
        mTitleTextView.setMaxLines(ColorUtils2.getInteger(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // Chosen against the still-empty text; setCenterTitleText re-evaluates it whenever a new
        // title arrives outside number-only mode.
        refreshCenterTitleEllpsized();
        addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //添加左边按钮ViewGroup
        mLeftButton = new VEditButtonViewGroup(mContext, mVToolbar);
        // Both button groups share the same VToolbar and are told apart only by their ids and by
        // which field holds them.
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        addView(mLeftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        //添加右边按钮ViewGroup
        mRightButton = new VEditButtonViewGroup(mContext, mVToolbar);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The full title last passed to setCenterTitleText; it is kept apart from the TextView text
     * because number-only mode may replace the shown text with just its numbers.
     */
    private CharSequence mLastTitleContent;
    private boolean mOnlysShowNumber = false;

    /**
     * Runs at the end of every onLayout with the stored full title, after measuring has set the
     * title's max width. It does nothing unless number-only mode is on.
     */
    private void checkIfOnlyShowNumbers(CharSequence sourceText) {
        if (!mOnlysShowNumber) {
            //未开启仅显示数字,不需要处理
            return;
        }
        String nums;
        // When extractNumbers finds nothing, extractDigits is tried on the same text.
        if ((nums = LayoutManagerDescriber.extractNumbers(sourceText)) == null) {
            nums = LayoutManagerDescriber.extractDigits(sourceText);
        }
        // The substitution is skipped when nothing was extracted or when the title already
        // consists of exactly those numbers.
        if (nums != null && !nums.contentEquals(sourceText)) {
            showTitleWithNumber(sourceText, nums);
        }
        LogUtils2.debug("TAG", "checkIfOnlyShowNumbers");
    }

    /**
     * The full text width, measured with the title's own paint, is compared with the title's max
     * width minus its horizontal padding. Example: max width 600, padding 0, a 720 px title shows
     * only the numbers, while a 500 px title is left as is. Nothing is restored here; the full
     * text returns only when setCenterTitleText sets it again.
     */
    private void showTitleWithNumber(CharSequence sourceText, String nums) {
        // 计算mTitleTextView中能显示的最大字个数，如果不够，则只显示数字
        if (mTitleTextView.getPaint().measureText(sourceText.toString()) > mTitleTextView.getMaxWidth() - mTitleTextView.getPaddingLeft() - mTitleTextView.getPaddingRight()) {
            // Identical text is not set again; TextView.setText normally asks for a new layout,
            // and this code runs inside onLayout.
            if (!TextUtils.equals(mTitleTextView.getText(), nums)) {
                mTitleTextView.setText(nums);
            }
        }
    }

    /**
     * Does nothing while a custom truncation is set; otherwise picks MIDDLE when
     * LayoutManagerDescriber says the current text should be cut in the middle, and END for
     * anything else.
     */
    private void refreshCenterTitleEllpsized() {
        if (mTitleTextView == null) {
            return;
        }
        if (null == centerTitleEllpsizedCustom) {
            if (LayoutManagerDescriber.shouldEllipsizeMiddle(mTitleTextView.getText())) {
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            } else {
                mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * A false flag makes this a no-op; only a forced call lets VToolbarUtils reset the title's
     * default text size.
     */
    public void refreshTitleViewDefaultTextSize(boolean force) {
        if(!force) {
            return;
        }
        VToolbarUtils.refreshTitleDefaultTextSize(mVToolbar, mTitleTextView);
    }

    /**
     * true selects the left group and false the right; both fields are assigned in the
     * constructor.
     */
    private VEditButtonViewGroup getVEditButtonViewGroup(boolean left) {
        return left ? mLeftButton : mRightButton;
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode(boolean left) {
        return left ? mLeftButton.getEditBtnViewUIMode() : mRightButton.getEditBtnViewUIMode();
    }

    @MenuViewUIMode
    public int getLeftButtonViewUIMode() {
        return getEditBtnViewUIMode(true);
    }

    @MenuViewUIMode
    public int getRightButtonViewUIMode() {
        return getEditBtnViewUIMode(false);
    }

    /**
     * The mode is stored in the chosen group; it also decides, in setEditBtnText, whether text
     * controls the group's visibility.
     */
    public void setEditBtnViewUIMode(boolean left, @MenuViewUIMode int mode) {
        if (left) {
            mLeftButton.setCurMenuViewUIMode(mode);
        } else {
            mRightButton.setCurMenuViewUIMode(mode);
        }
    }

    public void setLeftButtonViewUIMode(@MenuViewUIMode int mode) {
        setEditBtnViewUIMode(true, mode);
    }

    public void setRightButtonViewUIMode(@MenuViewUIMode int mode) {
        setEditBtnViewUIMode(false, mode);
    }

    /**
     * Applies to the whole group view, not only to its inner text view.
     */
    public void setEditButtonVisibility(boolean left, int visibility) {
        VViewUtils.setVisibility(getVEditButtonViewGroup(left), visibility);
    }

    public void setLeftButtonVisibility(int visibility) {
        setEditButtonVisibility(true, visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        setEditButtonVisibility(false, visibility);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setRightButtonAlpha(float alpha) {
        mRightButton.setAlpha(alpha);
    }

    public void setLeftButtonAlpha(float alpha) {
        mLeftButton.setAlpha(alpha);
    }

    public void setRightButtonText(CharSequence btnText) {
        setEditBtnText(false, btnText);
    }

    public void setLeftButtonText(CharSequence btnText) {
        setEditBtnText(true, btnText);
    }

    /**
     * Only in a text UI mode does the text decide visibility: empty text hides the group with GONE
     * and any other text makes it VISIBLE. In other modes the visibility is left alone, and in
     * every case the text is handed to the group.
     */
    public void setEditBtnText(boolean left, CharSequence btnText) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        if (VToolbarUtils.isTextUIMode(vEditButtonViewGroup.getViewGroupUIMode())) {
            VViewUtils.setVisibility(vEditButtonViewGroup, LayoutManagerDescriber.isEmpty(String.valueOf(btnText)) ? GONE : VISIBLE);
        }
        vEditButtonViewGroup.setButtonText(btnText, true);
    }

    /**
     * Sets the description on the group view itself; refreshTalkback reads non-empty descriptions
     * on the groups when choosing a default focus target.
     */
    public void setEditBtnContentDes(boolean left, CharSequence des) {
        if (left) {
            VViewUtils.setContentDescription(mLeftButton, des);
        } else {
            VViewUtils.setContentDescription(mRightButton, des);
        }
    }

    public void setLeftButtonContentDescription(String description) {
        setEditBtnContentDes(true, description);
    }

    public void setRightButtonContentDescription(String description) {
        setEditBtnContentDes(false, description);
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getButtonText();
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getButtonText();
    }

    /**
     * Returns the group's inner TextView, not the group, so listeners set here differ from those
     * set by setRightButtonClickListener.
     */
    public TextView getRightButton() {
        return mRightButton.getChildView();
    }

    public TextView getLeftButton() {
        return mLeftButton.getChildView();
    }

    /**
     * The resource id is turned into a ColorStateList through VViewUtils, and the group is told
     * not to refresh its view cache.
     */
    public void setLeftButtonTextColor(int textColorResId) {
        setLeftButtonTextColor(VViewUtils.toColorStateList(textColorResId), false);
    }

    public void setLeftButtonTextColor(ColorStateList stateList, boolean viewCacheRefresh) {
        mLeftButton.setButtonTextColor(stateList, viewCacheRefresh);
    }

    public void setRightButtonTextColor(int textColorResId) {
        setRightButtonTextColor(VViewUtils.toColorStateList(textColorResId), false);
    }

    public void setRightButtonTextColor(ColorStateList stateList, boolean viewCacheRefresh) {
        mRightButton.setButtonTextColor(stateList, viewCacheRefresh);
    }

    public void setLeftButtonTextAppearance(int textAppearance) {
        mLeftButton.setButtonAppearance(textAppearance);
    }

    public void setRightButtonTextAppearance(int textAppearance) {
        mRightButton.setButtonAppearance(textAppearance);
    }

    public void setLeftButtonBackground(int image) {
        mLeftButton.setButtonBackground(image);
    }

    public void setRightButtonBackground(int image) {
        mRightButton.setButtonBackground(image);
    }

    public void setLeftButtonStyle(int drawableId, int textStyle, int textColor, int textAppearance) {
        mLeftButton.setButtonStyle(drawableId, textStyle, textColor, textAppearance, -1);
    }

    public void setRightButtonStyle(int drawableId, int textStyle, int textColor, int textAppearance) {
        mRightButton.setButtonStyle(drawableId, textStyle, textColor, -1, textAppearance);
    }

    /**
     * Returns the built-in title even after setEditCustomTitleView has taken it out of this
     * layout.
     */
    public TextView getCenterTitle() {
        return mTitleTextView;
    }

    /**
     * Stays null until the first non-empty subtitle is set.
     */
    public TextView getCenterSubTitleView() {
        return mSubtitleTextView;
    }


    public CharSequence getCenterTitleViewText() {
        return mTitleTextView.getText();
    }

    /**
     * mSubtitleTextView may still be null here, so the text is read through VViewUtils.getText
     * rather than from the field.
     */
    public CharSequence getCenterSubTitleViewText() {
        return VViewUtils.getText(mSubtitleTextView);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * The group is made VISIBLE before its mode changes, so switching mode also reveals a hidden
     * button; the checkbox methods below are reached through VToolbarFrameLayoutMergVCheckBox, a
     * supertype of VEditButtonViewGroup.
     */
    public void setEditButtonGroupUIMode(boolean left, int mode) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        VViewUtils.setVisibility(vEditButtonViewGroup, View.VISIBLE);
        vEditButtonViewGroup.setViewGroupUIMode(mode);
    }

    public void setEditButtonCheckBoxCustomCheckBackgroundColor(boolean left, int color) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setCustomCheckBackgroundColor(color);
    }

    public void setEditButtonVCheckBoxCustomCheckFrameColor(boolean left, int color) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setCustomCheckFrameColor(color);
    }

    /**
     * Returns 0 when the group is missing.
     */
    public int getEditButtonGroupUIMode(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return 0;
        }
        return vEditButtonViewGroup.getViewGroupUIMode();
    }

    public void setEditButtonCheckTypeChangedListener(boolean left, VToolbarCheckBox.CheckMultiStatusListener listener) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setVCheckTypeChangedListener(listener);
    }

    public void setEditButtonVCheckBoxSelectType(boolean left, @VCheckboxSelectType int selectType, VToolbarCheckBox.CheckMultiStatusListener callBack) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setVCheckBoxSelectType(selectType, callBack);
    }

    public View getVCheckBox(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return null;
        }
        return vEditButtonViewGroup.getVCheckBox();
    }

    public int getEditButtonVCheckBoxSelectType(boolean left) {
        VToolbarFrameLayoutMergVCheckBox vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return 30;
        }
        return vEditButtonViewGroup.getVCheckBoxSelectType();
    }

    /**
     * The same marquee count is applied to both buttons.
     */
    public void setEditButtonMarqueeCount(int marqueeCount) {
        if (null != mRightButton) {
            mRightButton.setEditButtonMarqueeCount(marqueeCount);
        }
        if (null != mLeftButton) {
            mLeftButton.setEditButtonMarqueeCount(marqueeCount);
        }
    }

    public void setEditButtonIconColor(boolean left, ColorStateList stateList) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setButtonIconColor(stateList);
    }

    public Drawable getImageButtonIcon(boolean left) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return null;
        }
        return vEditButtonViewGroup.getImageDrawable();
    }

    public void setEditBtnIcon(boolean left, int drawableRes) {
        VEditButtonViewGroup vEditButtonViewGroup = getVEditButtonViewGroup(left);
        if (vEditButtonViewGroup == null) {
            return;
        }
        vEditButtonViewGroup.setBtnIcon(drawableRes);
    }

    /**
     * Stores the full title, shows the title only for non-empty text, and runs the one-time title
     * setup only once the view is visible, so an empty title defers that setup. Outside
     * number-only mode the ellipsize style is re-chosen for the new text. The accessibility
     * description is rebuilt with the title taking priority, and the toolbar's title callback
     * receives the full title, not any number-only form.
     */
    public void setCenterTitleText(CharSequence title) {
        mLastTitleContent = title;
        int visibility = GONE;
        if (LayoutManagerDescriber.isEmpty(String.valueOf(mLastTitleContent))) {
            visibility = GONE;
        } else {
            visibility = VISIBLE;
        }
        VViewUtils.setVisibility(mTitleTextView, visibility);
        // Must follow the visibility change, because the one-time setup checks that the title is
        // visible.
        ensureCenterTitle_initStep1(mTitleTextView);
        mTitleTextView.setText(title);
        if (!mOnlysShowNumber) {
            refreshCenterTitleEllpsized();
        }
        refreshTalkback(true);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitle(title);

    }

    /**
     * 设置居中主标题fontscale字体缩放范围级别.
     *
     * @param mode 级别
     */
    public void setFontScaleLevel_CenterTitle(int mode) {
        if (mTitleTextView == null) {
            return;
        }
        mTitleTextView.setFontLimitedLevel(mode);
    }

    /**
     * 设置左边按钮fontscale字体缩放范围级别.
     *
     * @param mode 级别
     */
    public void setFontScaleLevel_LeftButton(int mode) {
        if(mLeftButton == null) {
            return;
        }
        mLeftButton.setFontLimitedLevel(mode);
    }

    /**
     * 设置右边按钮fontscale字体缩放范围级别.
     *
     * @param mode 级别
     */
    public void setFontScaleLevel_RightButton(int mode) {
        if(mRightButton == null) {
            return;
        }
        mRightButton.setFontLimitedLevel(mode);
    }

    /**
     * 设置居中副标题fontscale字体缩放范围级别.
     *
     * @param mode 级别
     */
    public void setFontScaleLevel_CenterSubTitle(int mode) {
        // The subtitle is created lazily, so a level set before the first subtitle is dropped;
        // creation sets its own level from CanvasUtils.isLowFontLevel.
        if(mSubtitleTextView == null) {
            return;
        }
        mSubtitleTextView.setFontLimitedLevel(mode);
    }

    /**
     * Every title colour change goes through here, so the toolbar callback receives the
     * ColorStateList read back from the view after it was applied.
     */
    private void setCenterTitleTextColorFinal(ColorStateList colors) {
        mTitleTextView.setTextColor(colors);
        mVToolbar.getTitleCallBack().callbackUpdateTitleColor(mTitleTextView.getTextColors());
    }

    public void setCenterTitleTextColor(int color) {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(color));
    }

    public void setCenterTitleTextAppearance(int resId) {
        mTitleTextView.setTextAppearance(mContext, resId);
    }

    /**
     * Non-empty text creates the subtitle once (single line, end ellipsis, no font padding), then
     * sets its gravity, clears its padding, refreshes it through VToolbarUtils and adds it to this
     * layout; empty text removes it. The text and gravity are applied in both branches, and the
     * accessibility description is rebuilt.
     */
    public void setCenterSubTitleText(CharSequence subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            if (mSubtitleTextView == null) {
                mSubtitleTextView = new VFontLimitedTextView(mContext);
                mSubtitleTextView.setId(R.id.torviria_vtoolbar_normal_sub_title_rom14_0);
                mSubtitleTextView.setSingleLine();
                mSubtitleTextView.setEllipsize(TextUtils.TruncateAt.END);
                mSubtitleTextView.setIncludeFontPadding(false);
                mSubtitleTextView.setFontLimitedLevel(CanvasUtils.isLowFontLevel() ? 3 : 4);
                VToolbarUtils.initSubtitleView(mVToolbar, mSubtitleTextView);
            }
            VViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
            VViewUtils.setPadding(mSubtitleTextView, 0, 0, 0, 0);
            VToolbarUtils.refreshSubtitleView(mSubtitleTextView, mVToolbar);
            VViewUtils.addView(this, mSubtitleTextView);
        } else {
            VViewUtils.removeView(this, mSubtitleTextView);
        }
        VViewUtils.setText(mSubtitleTextView, subtitle);
        VViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);

        refreshTalkback(true);

        if (null != mTitleTextView) {
            // 有次标题时去掉主标题的字体内边距
            mTitleTextView.setIncludeFontPadding(TextUtils.isEmpty(subtitle));
        }
        if (null != mVToolbar) {
            // Theme colours are refreshed after the subtitle may have been created; the colour
            // callbacks in this class are what set the subtitle's colour.
            VToolbarUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    // talkback 初始化当前焦点
    public void setTalkbackAutoFoucusDefaultView(final boolean isTitleDownPriority) {
        // Runs 200 ms later and picks the first match. With title priority, a visible non-empty
        // title or a visible custom title selects this layout; otherwise the left button, then the
        // right, if visible with a non-empty description. Without priority, the left button is
        // tried first. When nothing matches, nothing happens. Otherwise the description is
        // rebuilt, keeping title priority only when this layout was chosen, and a hover-enter
        // event moves accessibility focus to the choice.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View autoFoucus = null;//自动获取无障碍焦点的view
                if (isTitleDownPriority) {
                    if (VViewUtils.isVisible(mTitleTextView) && !LayoutManagerDescriber.isEmpty(mTitleTextView.getText() + "")) {
                        autoFoucus = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mCustomTitleView)) {
                        autoFoucus = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mLeftButton) && !LayoutManagerDescriber.isEmpty(VViewUtils.getContentDescription(mLeftButton) + "")) {
                        autoFoucus = mLeftButton;
                    } else if (VViewUtils.isVisible(mRightButton) && !LayoutManagerDescriber.isEmpty(VViewUtils.getContentDescription(mRightButton) + "")) {
                        autoFoucus = mRightButton;
                    }
                } else {
                    if (VViewUtils.isVisible(mLeftButton) && !LayoutManagerDescriber.isEmpty(VViewUtils.getContentDescription(mLeftButton) + "")) {
                        autoFoucus = mLeftButton;
                    } else if (VViewUtils.isVisible(mTitleTextView) && !LayoutManagerDescriber.isEmpty(mTitleTextView.getText() + "")) {
                        autoFoucus = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mCustomTitleView)) {
                        autoFoucus = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mRightButton) && !LayoutManagerDescriber.isEmpty(VViewUtils.getContentDescription(mRightButton) + "")) {
                        autoFoucus = mRightButton;
                    }
                }
                if (autoFoucus == null) {
                    return;
                }
                refreshTalkback(isTitleDownPriority && autoFoucus == VEditLayout.this);
                autoFoucus.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);

            }
        }, 200);
    }

    /**
     * Makes this layout one focusable node that speaks for the title (custom or built-in) and the
     * subtitle, while both buttons stay focusable and important (1 is
     * IMPORTANT_FOR_ACCESSIBILITY_YES).
     */
    private void refreshTalkback(boolean isTitleDownPriority) {
        //没有自定义标题时使用主标题
        View title = mCustomTitleView != null ? mCustomTitleView : mTitleTextView;
        VViewUtils.setFocusable(this, true);
        VViewUtils.setFocusable(title, false);
        VViewUtils.setFocusable(mSubtitleTextView, false);
        VViewUtils.setFocusable(mLeftButton, true);
        VViewUtils.setFocusable(mRightButton, true);

        VViewUtils.setImportantForAccessibility(mLeftButton, 1);
        VViewUtils.setImportantForAccessibility(mRightButton, 1);

        // The description is the title's description, followed by a newline and the subtitle's
        // when the subtitle exists; for title "Photos" and subtitle "2 selected" it reads
        // "Photos\n2 selected".
        String allDesc = "";
        CharSequence des = "";
        des = VViewUtils.getContentDescription(title);
        if (des != null) {
            allDesc = String.valueOf(des);
        }

        if (mSubtitleTextView != null) {
            des = VViewUtils.getContentDescription(mSubtitleTextView);
            if (des != null) {
                allDesc += "\n" + des;
            }
        }

        // With title priority, the title is marked NO (2) so it is not read twice and this layout
        // carries the combined text; without it, the title goes back to AUTO (0) and this layout's
        // description is cleared.
        VViewUtils.setImportantForAccessibility(title, isTitleDownPriority ? 2 : 0);
        VViewUtils.setContentDescription(this, isTitleDownPriority ? allDesc : null);
    }

    /**
     * Does nothing while this layout is not visible; the callers run inside measureChild, so the
     * new layout request is posted to the next animation frame instead of being issued during the
     * current pass.
     */
    private void requestLayoutNextFrame() {
        if (!VViewUtils.isVisible(this)) {
            return;
        }
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * The loading methods here all act only on the right button group.
     */
    public void stopRightButtonLoading() {
        mRightButton.stopButtonLoading();
    }

    public void startRightButtonLoading(Drawable loadingIcon) {
        mRightButton.startRightButtonLoading(loadingIcon);
    }

    public void finishRightButtonLoading(CharSequence finishText) {
        mRightButton.finishButtonLoading(finishText);
    }

    public void setMaxEms(int maxEms) {
        mTitleTextView.setMaxEms(maxEms);
    }

    /**
     * Zero or negative counts are ignored, so the resource default from construction stays.
     */
    public void setMaxLines(int maxlines) {
        if (maxlines > 0) {
            mTitleTextView.setMaxLines(maxlines);
        }
    }

    //设置标题居中方式
    public void setEditTitleCenter(boolean isCenter) {
        // Both title views lose their padding, which also drops the top/bottom padding set when
        // the title was built. A relayout is needed because layoutChildTitle_Sub reads
        // isTitleCenter to place the titles horizontally.
        if (isTitleCenter == isCenter) {
            return;
        }
        isTitleCenter = isCenter;
        VViewUtils.setGravity(mTitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        VViewUtils.setPadding(mTitleTextView, 0, 0, 0, 0);

        VViewUtils.setGravity(mSubtitleTextView, isTitleCenter ? Gravity.CENTER : Gravity.START);
        VViewUtils.setPadding(mSubtitleTextView, 0, 0, 0, 0);
        requestLayout();
    }

    /**
     * One-time setup per title view, tracked with a view tag; the tag is set before
     * VToolbarUtils.initCenterTitleView runs, so the setup cannot run twice for the same view. The
     * parameter shadows the field of the same name.
     */
    private void ensureCenterTitle_initStep1(TextView mTitleTextView) {
        if (VViewUtils.isVisible(mTitleTextView)) {
            int key = R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0;
            // A missing tag reads as false, meaning setup has not run yet.
            boolean isInit = LayoutManagerDescriber.toBoolean(VViewUtils.getTag(mTitleTextView, key), false);
            if (!isInit) {
                VViewUtils.setTag(mTitleTextView, key, Boolean.TRUE);
                VToolbarUtils.initCenterTitleView(mTitleTextView, mVToolbar);
            }
        }
    }

    /**
     * Every measure and layout step skips a child for which this returns false.
     */
    public boolean shouldLayout(View view) {
        return VToolbarUtils.shouldLayout(this, view);
    }

    //仅显示数字
    public void setEditOnlyShowNumber(boolean OnlysShowNumber) {
        // Setting the current title again applies the mode right away; the stored title is always
        // the full title, so switching the mode off shows it again.
        mOnlysShowNumber = OnlysShowNumber;
        // The numbers themselves are put in place later, by checkIfOnlyShowNumbers at the end of
        // onLayout.
        setCenterTitleText(mLastTitleContent);
    }

    /**
     * The reference width is the toolbar's width, then its measured width, then this layout's
     * measured width plus its horizontal margins. Each laid-out button may take 30% of that width
     * minus the margins and its own inner padding, plus that padding back. Example: width 1080,
     * margins 0, left padding 40 gives round(0.3*1040)+40 = 352; right padding 48 gives
     * round(0.3*1032)+48 = 358, and the larger value, 358, is returned. With no button laid out,
     * the result is 0.
     */
    private int getButtonWidth_setMaxWidth() {
        //计算按钮的最大宽度
        int buttonMaxWidth = 0;
        int[] padding = VViewUtils.getHorizontalMargins(this);
        int screenWidth = mVToolbar.getWidth();
        if (screenWidth <= 0) {
            screenWidth = mVToolbar.getMeasuredWidth();
        }
        int selfWidth = getMeasuredWidth();
        selfWidth += padding[0] + padding[1];
        screenWidth = screenWidth > 0 ? screenWidth : selfWidth;
        int leftMaxWidth = 0, rightMaxWidth = 0;
        if (shouldLayout(mLeftButton)) {
            int leftMaxWidthWithoutInnerSpacing = screenWidth - (padding[0] + padding[1]) - mLeftButton.getCurChildPaddingStartEndCount();
            leftMaxWidth = Math.round(0.3f * leftMaxWidthWithoutInnerSpacing) + mLeftButton.getCurChildPaddingStartEndCount();
        }
        if (shouldLayout(mRightButton)) {
            int rightMaxWidthWithoutInnerSpacing = screenWidth - (padding[0] + padding[1]) - mRightButton.getCurChildPaddingStartEndCount();
            rightMaxWidth = Math.round(rightMaxWidthWithoutInnerSpacing * 0.3f) + mRightButton.getCurChildPaddingStartEndCount();
        }
        buttonMaxWidth = Math.max(leftMaxWidth, rightMaxWidth);
        return buttonMaxWidth;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Children that should not be laid out are not measured, so they keep their previous
        // measured size.
        if (!shouldLayout(child)) {
            return;
        }
        final int[] hPadding = VViewUtils.getHorizontalPadding(this);
        final int[] vPadding = VViewUtils.getVerticalPadding(this);
        final int widthSpecSize = MeasureSpec.getSize(parentWidthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(parentHeightMeasureSpec);
        final int availableWidth = widthSpecSize - hPadding[0] - hPadding[1];
        final int availableHeight = heightSpecSize - vPadding[0] - vPadding[1];
        final int margins[] = VViewUtils.getHorizontalMargins(child);
        LayoutParams lp = child.getLayoutParams();
        // The height is the parent height minus vertical padding, resolved against the child's own
        // height; with WRAP_CONTENT this becomes AT_MOST that height.
        final int childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(availableHeight, MeasureSpec.EXACTLY), 0, lp.height);
        if (child == mLeftButton || child == mRightButton) {
            int buttonMaxWidth = getButtonWidth_setMaxWidth();
            ((VEditButtonViewGroup) child).setChildViewMaxWidth(buttonMaxWidth);
            // The shared maximum is passed to the group and also used as the width spec, with the
            // child's margins treated as padding; with WRAP_CONTENT the button gets AT_MOST
            // buttonMaxWidth minus its margins.
            int mWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(buttonMaxWidth, MeasureSpec.EXACTLY), margins[0] + margins[1], lp.width);
            child.measure(mWidthSpec, childHeightMeasureSpec);
            // If two maximum-width buttons would not fit, another layout pass is scheduled for the
            // next frame.
            if ((buttonMaxWidth * 2) > availableWidth) {
                requestLayoutNextFrame();
            }
        } else if (child == mTitleTextView || child == mSubtitleTextView || child == mCustomTitleView) {
            // Uses the buttons' measured widths, so both buttons must be measured first. Example:
            // available 1000 and buttons 358 and 200 give a title max width of 1000 - 2*358 = 284,
            // which keeps a centred title clear of both sides.
            int leftRightSpace = Math.max(mLeftButton.getMeasuredWidth(), mRightButton.getMeasuredWidth());
            int maxWidth = availableWidth - leftRightSpace * 2;
            VViewUtils.setMaxWidth(child, maxWidth);
            if (maxWidth < 0) {
                requestLayoutNextFrame();
            }
            int mWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), 0, lp.width);
            child.measure(mWidthSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure only sets this layout's own size from the specs; the children are
        // measured by the calls after it, buttons first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mLeftButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mRightButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(mTitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mSubtitleTextView, widthMeasureSpec, heightMeasureSpec);
        measureChild(mCustomTitleView, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The button is centred vertically, then shifted by mDeltaTopBtn; height 168 and a 96 px
     * button give a top of 36 plus that delta.
     */
    private void layoutChildBtn(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        int titleLeft = getPaddingLeft();
        int titleRight = width - getPaddingRight();
        final int childHeight = child.getMeasuredHeight();
        final int childWidth = child.getMeasuredWidth();
        Rect layoutFrame = new Rect();
        layoutFrame.top = (height - childHeight) / 2 + mDeltaTopBtn;
        layoutFrame.bottom = layoutFrame.top + childHeight;
        // isLayoutRtl is true when the direction is LTR; then mLeftButton starts at the left
        // padding edge and mRightButton ends at the right padding edge, and in RTL the two swap
        // sides.
        boolean isLayoutRtl = (getLayoutDirection() == LAYOUT_DIRECTION_LTR);
        if (child == mLeftButton) {
            layoutFrame.left = isLayoutRtl ? titleLeft : titleRight - childWidth;
            layoutFrame.right = isLayoutRtl ? (titleLeft + childWidth) : titleRight;
        } else if (child == mRightButton) {
            layoutFrame.left = isLayoutRtl ? (titleRight - childWidth) : titleLeft;
            layoutFrame.right = isLayoutRtl ? titleRight : (titleLeft + childWidth);
        }
        child.layout(layoutFrame.left, layoutFrame.top, layoutFrame.right, layoutFrame.bottom);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Logging happens only while the MarqueeHelper debug switch is on.
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        if (MarqueeHelper.debugCollapse) {//LOG_SWITCH
            LogUtils2.debug(TAG, "drawChild: sb = " +
                    new StringBuffer()
                            .append(" drawChild = " + drawChild + ";")
                            .append(" canvas = " + LayoutManagerDescriber.getClassName(canvas) + "@" + canvas.hashCode() + ";")
                            .append(" child = " + ColorUtils2.describeView(child) + ";")
                            .append(" drawingTime = " + drawingTime + ";")
            );
        }
        // While the toolbar asks for it, each drawn child is invalidated again, so it keeps
        // redrawing on later frames.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return drawChild;
    }

    /**
     * Stacks title and subtitle when a subtitle and a title (built-in or custom) are both laid
     * out; otherwise the child is centred vertically alone. Horizontally it is centred, or starts
     * after the leading button.
     */
    private void layoutChildTitle_Sub(View child) {
        if (!shouldLayout(child)) {
            return;
        }
        boolean hasTitle = shouldLayout(mTitleTextView);
        boolean hasSubTitle = shouldLayout(mSubtitleTextView);
        boolean hasCustomTitle = shouldLayout(mCustomTitleView);
        mTitleAndSubtitleVerMargin = VToolbarUtils.getTitleAndSubtitleVerMargin(mVToolbar, hasSubTitle);
        mTitleAndSubtitleVerOffset = VToolbarUtils.getTitleAndSubtitleVerOffset(mVToolbar, hasSubTitle);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int childWidth = Math.max(child.getMeasuredWidth(), child.getMinimumWidth());
        final int childHeight = child.getMeasuredHeight();
        Rect layoutFrame = new Rect();
        if (hasSubTitle && (hasTitle || hasCustomTitle)) {
            View topTitle = mCustomTitleView == null ? mTitleTextView : mCustomTitleView;
            // Block height = margin + top title height + subtitle height, taken from the second
            // entry of VViewUtils.getViewSize. Example: height 168, title 60, margin 8, subtitle
            // 40 gives 108 and a top of round(60/2) = 30.
            int[] titleResizeSize = VViewUtils.getViewSize(topTitle);
            int topDis = mTitleAndSubtitleVerMargin + titleResizeSize[1];
            int[] subtitleResizeSize = VViewUtils.getViewSize(mSubtitleTextView);
            int subDis = subtitleResizeSize[1];
            int allDis = topDis + subDis;
            float newFontScale = VToolbarUtils.getNewFontScale(mVToolbar, topTitle);
            // With a non-zero font scale and a block taller than this layout, the top is pulled
            // above zero by 13% of the scale instead of centring.
            if (newFontScale != 0 && height < allDis) {
                layoutFrame.top = 0 - (int) (newFontScale * 0.13F);
            } else {
                layoutFrame.top = Math.round((height - allDis) / 2.0F);
            }
            if (child == mTitleTextView || child == mCustomTitleView) {
                int childRectTop = layoutFrame.top;
                layoutFrame.top = childRectTop;
                layoutFrame.bottom = layoutFrame.top + childHeight;
            } else if (child == mSubtitleTextView) {
                if (newFontScale != 0) {
                    if (height < allDis) {
                        int subTop = Math.max(height - subDis, (int) (newFontScale * 1.25F));
                        layoutFrame.top += subTop;
                    } else {
                        layoutFrame.top += VViewUtils.getViewSize(topTitle)[1];
                    }
                } else {
                    layoutFrame.top += VViewUtils.getViewSize(topTitle)[1] + mTitleAndSubtitleVerMargin;
                }
                layoutFrame.bottom = layoutFrame.top + childHeight;
            }
            // The vertical offset from VToolbarUtils moves title and subtitle together.
            layoutFrame.offset(0, mTitleAndSubtitleVerOffset);
        } else {
            layoutFrame.top = Math.round(((height - childHeight) / 2.0F));
            layoutFrame.bottom = layoutFrame.top + childHeight;
            layoutFrame.offset(0, 0);
        }
        if (isTitleCenter) {
            // Example: width 1080 and child 300 give left 390 and right 690; the width used is the
            // larger of measured and minimum width.
            layoutFrame.left = Math.round((width - childWidth) / 2.0F);
            layoutFrame.right = Math.round(((width + childWidth) / 2.0F));
        } else {
            int childLeft = 0, childRight = 0;
            // In LTR the left button sits on the left and in RTL the right button does, so the
            // title starts at the right edge of whichever button is on the left; this needs the
            // buttons laid out first.
            View sibling = getLayoutDirection() == LAYOUT_DIRECTION_LTR ? mLeftButton : mRightButton;
            childLeft = sibling.getRight();
            layoutFrame.left = childLeft;
            childRight = layoutFrame.left + childWidth;
            layoutFrame.right = childRight;
        }
        child.layout(layoutFrame.left, layoutFrame.top, layoutFrame.right, layoutFrame.bottom);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Buttons are placed before the title views because a start-aligned title reads the
        // button's right edge, and the number-only check runs last so it sees the max width set
        // during measuring.
        layoutChildBtn(mLeftButton);
        layoutChildBtn(mRightButton);
        layoutChildTitle_Sub(mTitleTextView);
        layoutChildTitle_Sub(mSubtitleTextView);
        layoutChildTitle_Sub(mCustomTitleView);
        checkIfOnlyShowNumbers(mLastTitleContent);
    }

    /**
     * The title colour is reset only when the toolbar says it uses the default title colour, while
     * the subtitle always goes back to its resource colour.
     */
    @Override
    public void setSystemColorRom13AndLess(float mSystemColorSpecValue) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils2.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] mColorRom14ScrollColors) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils2.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils2.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    public void setMyDynamicColor() {
        int content_primary_header = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_CONTENT_PRIMARY_HEADER);
        int kitpro_normal = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_KITPRO_NORMAL);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(content_primary_header));
            VViewUtils.setTextColor(mSubtitleTextView, kitpro_normal);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int kitpro_overlay = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.COLOR_KITPRO_OVERLAY);
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils2.getColor(mContext, mTitleTextColorResId)));
            VViewUtils.setTextColor(mSubtitleTextView, kitpro_overlay);
        }
    }

    @Override
    public void setViewDefaultColor() {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(ColorUtils2.getColor(mContext, mTitleTextColorResId)));
        }
        VViewUtils.setTextColorRes(mSubtitleTextView, mSubTitleTextColorResId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VToolbarUtils.refreshEditLayout(mVToolbar, this);
        // Children may draw past this layout's bounds, which lets a title block whose top went
        // negative in the font-scale overflow case still show.
        setClipChildren(false);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ellipsizing is re-chosen on every configuration change, even with a custom truncation
        // set, in which case it does nothing.
        refreshCenterTitleEllpsized();
        int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The stored night bits are updated before colours refresh, so later changes with the same
        // bits do not refresh again.
        if (mVToolbar.isNightModeFollowwConfigurationChange() && this.mCurrentUiMode != newNightMode) {
            this.mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            VToolbarUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
        VToolbarUtils.refreshEditLayout(mVToolbar, this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Android calls this for visibility changes of this view or of any ancestor, so the
        // colours refresh each time the bar becomes shown or hidden through either.
        super.onVisibilityChanged(changedView, visibility);
        if (mVToolbar != null) {
            VToolbarUtils.refreshThemeColor(mContext, mVToolbar, this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reached only because setWillNotDraw(false) was called during setup.
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    public void updateSecondTitleHorLineColor(int color) {
        mSecondTitleHorLineColor = color;
        // Resets both base and current alpha to the colour's alpha without a redraw, whereas
        // setSecondTitleHorLineColor keeps the alphas and redraws.
        mCurAlphaSecondTitleHorLine = mOriginAlphaSecondTitleHorLine = Color.alpha(color);
    }

    public void setSecondTitleHorLineColor(int color) {
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    public void setSecondTitleHorLineAlpha(float alpha) {
        // Factors outside 0..1 are ignored; for example, a base alpha of 204 and factor 0.5 give
        // round(102.0) = 102, and an unchanged result skips the redraw.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        int curA = Math.round(mOriginAlphaSecondTitleHorLine * alpha);
        if (mCurAlphaSecondTitleHorLine == curA) {
            return;
        }
        mCurAlphaSecondTitleHorLine = curA;
        invalidate();
    }

    public void setSecondTitleHorLineVisibility(boolean visibility) {
        if (drawInEdit == visibility) {
            return;
        }
        drawInEdit = visibility;
        invalidate();
    }

    public void setEditCustomTitleView(View customTitleView) {
        // Null or the already-set custom view is ignored. The built-in title is removed but kept
        // in its field, so setCenterTitleText still updates it out of sight.
        if (customTitleView != null && customTitleView != mCustomTitleView) {
            VViewUtils.removeView(this, mTitleTextView);
            VViewUtils.addView(this, customTitleView);
            if (mCustomTitleView != null) {
                // The previous custom view is removed from whatever parent it currently has, not
                // only from this layout.
                ViewParent customTitleParent = mCustomTitleView.getParent();
                if (customTitleParent != null) {
                    ((ViewGroup) customTitleParent).removeView(mCustomTitleView);
                }
            }
            mCustomTitleView = customTitleView;
            // Rebuilt so the spoken description now comes from the custom view instead of the
            // built-in title.
            refreshTalkback(true);
            invalidate();
        }
    }

    public void setCenterTitleViewAplha(float alpha) {
        // Acts only on the built-in title; a custom title view keeps its own alpha.
        VViewUtils.setAlpha(mTitleTextView, alpha);
        mVToolbar.getTitleCallBack().callbackUpdateCenterTitleViewAplha(alpha);
    }

    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt truncateAt) {
        // Stored even when the title view does not exist yet; null hands the choice back to
        // refreshCenterTitleEllpsized.
        centerTitleEllpsizedCustom = truncateAt;
        if (mTitleTextView == null) {
            return;
        }
        if (null == centerTitleEllpsizedCustom) {
            refreshCenterTitleEllpsized();
        } else {
            mTitleTextView.setEllipsize(centerTitleEllpsizedCustom);
        }
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mTitleTextView.setShadowLayer(radius, dx, dy, color);
    }

    /**
     * 左边按钮水平平移，标题平移一半距离
     */
    public void translateXForLeftSide(float sx) {
        // The title moves half as far, so sx 40 moves the button 40 px and the title 20 px; the
        // subtitle, custom title and right button stay put.
        mLeftButton.setTranslationX(sx);
        mTitleTextView.setTranslationX(sx / 2);
    }

    public void setCenterTitleContentDescription(String titleDesc) {
        // Rebuilds the combined description at once, so this layout reads the new title
        // description.
        mTitleTextView.setContentDescription(titleDesc);
        refreshTalkback(true);
    }

    public void setCenterSubTitleContentDescription(String secondDesc) {
        // The combined description on this layout changes only at the next refreshTalkback, for
        // example after the next title or subtitle update.
        VViewUtils.setContentDescription(mSubtitleTextView, secondDesc);
    }

    public boolean isEditTitleCenter() {
        return isTitleCenter;
    }

    public boolean isRightButtonLoading() {
        return mRightButton.isButtonLoading();
    }

    public void restartRightButtonLoading() {
        mRightButton.restartButtonLoading();
    }

    public void setRightButtonLoadingDrawableWidth(int loadingWidth) {
        mRightButton.setButtonLoadingDrawableWidth(loadingWidth);
    }

    public void setRightButtonLoadingDrawableHeight(int loadingHeight) {
        mRightButton.setRightButtonLoadingDrawableHeight(loadingHeight);
    }
}
