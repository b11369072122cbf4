/*
 * A VButton used as a tab item in the button tab style, implementing TabItemStyle. The constructor
 * resolves a context, mapped by ROM version unless a global theme is active. initTab then loads
 * fill and text colors, sizes and padding, and hands the colors to setStateButtonColor.
 * setSelected styles each state change before passing it on to VButton. Indicator and icon options
 * from the interface are accepted and ignored, and setButtonStyleColors changes colors after
 * construction.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.button.VButtonResUtils;

public class VTabItemButtonStyleImpl extends VButton implements TabItemStyle {

    /**
     * Area codes stored through setTabLayoutArea; the field defaults to the first.
     */
    protected static final int AREA_TABLAYOUT_DEMESTIC = 100;
    protected static final int AREA_TABLAYOUT_OVERSEAS = 200;
    protected int mTabLayoutArea = AREA_TABLAYOUT_DEMESTIC;
    /**
     * Set in the constructor. When false, mContext is replaced by the ROM-version mapped context
     * used for all resource lookups.
     */
    protected boolean mIsGlobalTheme = false;

    private int mNormalTextColor;
    private int mSelectTextColor;
    private int mNormalColor;
    private int mSelectColor;
    private TextView mTextView;
    private Context mContext;
    private float mNormalSize;
    private float mSelectSize;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext must be assigned before initTab, because initTab reads every resource through it.
     */
    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.style.VTabItem_Button_Style);

        mContext = context;
        mIsGlobalTheme = ResourceIdUtils.isGlobalTheme(mContext);
        if (!mIsGlobalTheme) {
            mContext = ResMapManager.byRomVer(mContext);
        }
        initTab(mContext);
    }

    /**
     * By default, the normal text and fill colors come from resources, the selected text uses the
     * theme's main color, and the selected fill derives from it with factor 0.15. Under a global
     * theme, the colors come from VButtonResUtils instead. If the fill-alpha text color equals the
     * constant #579CF8, both text colors are taken from named system colors and both fills derive
     * from them with factor 0.2.
     */
    private void initTab(Context context) {
        mTextView = getButtonTextView();
        mNormalTextColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        mSelectTextColor = VThemeIconUtils.getThemeMainColor(mContext);
        mNormalColor = ColorUtils2.getColor(mContext, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        mSelectColor = VViewUtils.getColorWithAlpha(mSelectTextColor, 0.15f);
        if (ResourceIdUtils.isGlobalTheme(context)) {
            mSelectTextColor = ColorUtils2.getColor(mContext, VButtonResUtils.getFillAlphaTextColor());
            if (mSelectTextColor == Color.parseColor("#579CF8")) {
                mSelectTextColor = ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext,
                        "title_btn_text_defualt_normal_light", "color", "vivo"));
                mNormalTextColor = ColorUtils2.getColor(mContext, ResourceIdUtils.getIdentifier(mContext,
                        "text_menu_color", "color", "vivo"));
                mSelectColor = VViewUtils.getColorWithAlpha(mSelectTextColor, 0.2f);
                mNormalColor = VViewUtils.getColorWithAlpha(mNormalTextColor, 0.2f);
            } else {
                mNormalTextColor = ColorUtils2.getColor(mContext, VButtonResUtils.getButtonDefaultTextColor());
                mNormalColor = ColorUtils2.getColor(mContext, VButtonResUtils.getGrayFillColor());
                mSelectColor = ColorUtils2.getColor(mContext, VButtonResUtils.getFillAlphaColor());
            }
        }
        mNormalSize = ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_button_item_normal_text_size);
        // The argument order is normal fill, selected fill, normal text, selected text, and all
        // four must be final by this point.
        setStateButtonColor(mNormalColor, mSelectColor, mNormalTextColor, mSelectTextColor);
        setMinWidth(ColorUtils2.getDimensionPixelSize(mContext, FeatureUtils.isPad()
                ? R.dimen.torviria_vtablayout_button_item_pad_min_width
                : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(ColorUtils2.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_button_item_min_height_rom16_0));
        setMarqueeIsCoverCN(true);
        setClickable(false);
        interceptFastClick(true);
        setIsInterceptStateColorComp(false);
        int paddingStartEnd = ColorUtils2.getDimensionPixelSize(mContext,
                R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // On ROM 16 and later, all four paddings use the start/end dimension; older versions keep
        // the existing top and bottom padding.
        if (OsVersionUtils.isRom16OrAbove(mContext)) {
            setPaddingRelative(paddingStartEnd, paddingStartEnd, paddingStartEnd, paddingStartEnd);
        } else {
            setPaddingRelative(paddingStartEnd, getPaddingTop(), paddingStartEnd, getPaddingBottom());
        }
        // The unit is pixels because getDimensionPixelSize already returns pixels, and a scaled
        // unit would convert the value a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalSize);
        // Both the button and its inner text view are excluded from accessibility.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    public void setFontScaleLevel(Context context, int level) {
        // 没用
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        // 没用
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        // 没用
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        // 没用
    }

    public void setLineWidth(int lineWidth) {
        // 没用
    }

    @Override
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        super.setFollowNightSystemColor(followNightSystemColor);
    }

    private void updateWidth() {
    }

    @Override
    public void enableSelectAni(boolean enable) {
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * @param followSystemColor 是否跟随系统颜色
     */
    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        super.setFollowSystemColor(followSystemColor);
    }

    @Override
    public void setTabLayoutArea(int area) {
        mTabLayoutArea = area;
    }

    @Override
    public TextView getTextView() {
        // Returns the same VButton text view that initTab cached in mTextView.
        return super.getButtonTextView();
    }

    @Override
    public void setIcon(Drawable icon) {
        // 空实现
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    @Override
    public void setButtonPaddingTopAndBottom(int paddingTop, int paddingBottom) {
        // Keeps the current start and end padding.
        setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), paddingBottom);
    }

    /**
     * Stores the four colors and applies them immediately in the same order setStateButtonColor
     * expects.
     */
    @Override
    public void setButtonStyleColors(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {
        mNormalColor = normalColor;
        mSelectColor = selectColor;
        mNormalTextColor = normalTextColor;
        mSelectTextColor = selectTextColor;
        setStateButtonColor(normalColor, selectColor, normalTextColor, selectTextColor);
    }

    /**
     * Reads the enabled state and the enabled-plus-selected state, falling back to the current
     * text color. Only the stored fill colors change here. color must not be null.
     */
    @Override
    public void setColors(ColorStateList color) {
        mNormalColor = color.getColorForState(LinearLayout.ENABLED_STATE_SET, mTextView.getCurrentTextColor());
        mSelectColor = color.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, mTextView.getCurrentTextColor());
    }

    /**
     * Refreshes color and fillet first, then sets marquee, font weight and the state animation.
     * VButton's own selected state is set last.
     */
    @Override
    public void setSelected(boolean selected) {
        updateColorAndFillet();
        if (OsVersionUtils.isVos7OrAbove()) {
            if (selected) {
                setMarquee();
                // VOS 7 and later use weights 600 and 400; older versions pass 70 and 60 to the
                // same call.
                setFontWeight(600);
                stateButtonClickAnim();
            } else {
                setFontWeight(400);
                stateButtonResetAnim();
            }
        } else {
            if (selected) {
                setMarquee();
                setFontWeight(70);
                stateButtonClickAnim();
            } else {
                setFontWeight(60);
                stateButtonResetAnim();
            }
        }
        super.setSelected(selected);
    }

    @Override
    public void setSize(float normalSize, float selectSize) {
        mNormalSize = normalSize;
        mSelectSize = selectSize;
    }
}
