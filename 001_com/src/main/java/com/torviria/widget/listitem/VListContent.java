/*
 * Draws the content area of one list row: an optional icon, a title with an optional badge, a
 * subtitle under the title, a summary text and one end widget (arrow, switch or custom view), over
 * a press-feedback background. Nearly every method first checks isDomesticStyle(mContext). When
 * that check is false, the whole call goes to mVListContentCompatEx, so the code after the check
 * runs only for the domestic style. On that path, onMeasure measures the visible children,
 * calcAvailableWidth finds the room left between the start and end widgets, allocationSpace splits
 * that room into maximum widths for the title column and the summary, and adjustHeight picks the
 * vertical padding and the minimum height. onLayout then places the end-side views first, because
 * the summary, title, subtitle and badge positions are computed from their bounds.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceIdUtils;
import com.torviria.core.utils.TextSizeUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.ClickFeedbackDrawable;

import java.util.Locale;

import symbol.ImageLoader;

/**
 * <p>列表单元的内容部分，它可以作为普通view来单独使用，主要用来绘制title，summary，icon等列表的常见元素</p>
 * 此控件支持xml方式设置属性：icon、icon_size、title、subtitle、showBadge、summary、contentWidgetType、widgetLayout、
 * showItemSelector、showItemSelectorColor、vlistitem_card_style、isNativeId
 */
public class VListContent extends VListBase {

	/**
	 * 将图标设置成标准24大小
	 */
	public static final int ICON_SIZE_24 = 24;
	
	/**
	 * 将图标设置成标准30大小
	 */
	public static final int ICON_SIZE_30 = 30;
	
	/**
	 * 将图标设置成标准36大小
	 */
	public static final int ICON_SIZE_36 = 36;
	
	/**
	 * 将图标设置成标准28大小
	 */
	public static final int ICON_SIZE_28 = 28;
	
	/**
	 * 将图标设置成标准48大小
	 */
	public static final int ICON_SIZE_48 = 48;
	
	/**
	 * 将图标设置成标准64大小
	 */
	public static final int ICON_SIZE_64 = 64;
	
	/**
	 * Card corner radius read once in initView. updateFillet pushes a new radius to the corners
	 * only while mDefaultCardRadius still equals this value, so a radius changed elsewhere is left
	 * alone.
	 */
	private float mDefaultCardRadiusConstant; //默认卡片圆角
	/**
	 * When true, onMeasure forces the height to mFixedItemHeight, and a single-line phone row in
	 * adjustHeight starts from mSINGLE_LINE_WITH_ICON_HEIGHT_50 even when it has no icon.
	 */
	private boolean mDisableHeightAdjust = false; //是否禁用根据内容自适应
	/**
	 * 禁用高度自适应时记录的控件高度
	 */
	private int mFixedItemHeight = 0;
	/**
	 * Read by adjustHeight. When true, the computed padding is not written to the view, but
	 * adjustHeight still counts it when it sums the minimum height.
	 */
	private boolean mDisablePaddingTopAndBottom = false; //是否禁用顶部和底部的padding
	/**
	 * When true, adjustHeight computes the height but skips setMinimumHeight, so onMeasure keeps
	 * whatever minimum height was set before.
	 */
	private boolean mDisableMinHeight = false; //是否禁用最小高度
	/**
	 * One press-feedback background, shared by both the plain and the card selector methods. It is
	 * created on the first call and then reused, so later calls only restyle or recolour it.
	 */
	private ClickFeedbackDrawable mVListItemSelectorDrawable; //高亮背景
	/**
	 * Colour resource id last passed to showCardListItemSelector for the pressed state.
	 * onConfigurationChanged resolves it again after a UI mode change. It stays 0 until that
	 * method runs.
	 */
	private int mSelectorClickColorResId = 0; //记录按压选中背景颜色
	/**
	 * Card colour resource id from the same call, resolved again in the same way on a UI mode
	 * change.
	 */
	private int mSelectorCardColorResId = 0; //记录默认背景颜色
	/**
	 * The five pixel sizes below are read in the constructor on the domestic path only, and they
	 * stay 0 otherwise. adjustHeight uses them as vertical paddings and base heights. The
	 * single-line padding, the single-line height and the multi-line height each have a separate
	 * pad value, chosen when sIsPad is set.
	 */
	private int mMULTI_LINE_PADDING_12;
	private int mSINGLE_LINE_PADDING;
	private int mSINGLE_LINE_HEIGHT;
	private int mSINGLE_LINE_WITH_ICON_HEIGHT_50;
	private int mMULTI_LINE_HEIGHT;
	/**title和subtitle同时显示时title底部的间距*/
	private int mTitleSubtitleFontPadding = 0;
	/**
	 * Language at construction or at the last accepted configuration change.
	 * onConfigurationChanged reapplies the font size caps only when a supported language differs
	 * from this one.
	 */
	private String lastLanguage;
	/**
	 * Controls the press-feedback background. While false, showListItemSelector clears the
	 * background instead of installing the drawable. It starts true and can be changed by the
	 * showItemSelector attribute or by setSelectable.
	 */
	private boolean mIsSelectable = true; //是否可以选中
	
	/**
	 * The shorter constructors chain down to the four-argument form, with null attributes and zero
	 * default style values.
	 */
	public VListContent(Context context) {
		this(context, null);
	}

	public VListContent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * Reads the layout dimensions and the VListContent styleable attributes, then applies each
	 * attribute through the public setters, so XML and code configuration take the same paths.
	 */
	public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Outside the domestic style, the compat helper handles everything. The early return
        // leaves every dimension field at 0 and lastLanguage null.
        if(!isDomesticStyle(context)) {
            mVListContentCompatEx = new VListContentCompat(context, attrs, defStyleAttr, defStyleRes, this);
            mVListBaseCompatEX = mVListContentCompatEx;
            return;
        }
		mMULTI_LINE_PADDING_12 = ColorUtils2.getDimensionPixelSize(context,R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
		mSINGLE_LINE_PADDING = ColorUtils2.getDimensionPixelSize(context,VListBase.sIsPad?R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5:R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);
		mSINGLE_LINE_HEIGHT = ColorUtils2.getDimensionPixelSize(context,VListBase.sIsPad?R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5:R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
		mSINGLE_LINE_WITH_ICON_HEIGHT_50 = ColorUtils2.getDimensionPixelSize(context,R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
		mMULTI_LINE_HEIGHT = ColorUtils2.getDimensionPixelSize(context,VListBase.sIsPad?R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5:R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);
		mTitleSubtitleFontPadding = ColorUtils2.getDimensionPixelSize(context,R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
		// Recorded so that onConfigurationChanged can tell a real language switch from other
		// configuration changes.
		lastLanguage = Locale.getDefault().getLanguage();
		// defStyleRes is not forwarded here. Only defStyleAttr and the XML attributes supply these
		// values.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, 0);
		if (a.hasValue(R.styleable.VListContent_icon)) {
			int iconId = a.getResourceId(R.styleable.VListContent_icon, 0);
			// setIcon hides the icon view when the resolved drawable is null, but it still creates
			// the view.
			setIcon(ColorUtils2.getDrawable(mContext, iconId));
		}
		if (a.hasValue(R.styleable.VListContent_icon_size)) {
			// The -1 default and the check below ignore zero or negative sizes. A positive value
			// is read as dp by setIconSize, so 24 gives a 24dp square icon.
			int iconSize = a.getInt(R.styleable.VListContent_icon_size, -1);
			if (iconSize > 0) {
				setIconSize(iconSize);
			}
		}

		if (a.hasValue(R.styleable.VListContent_title)) {
			setTitle(a.getText(R.styleable.VListContent_title));
		}

		if (a.hasValue(R.styleable.VListContent_subtitle)) {
			setSubtitle(a.getText(R.styleable.VListContent_subtitle));
		}
		
		// Read even when the attribute is absent. The default false makes setBadgeVisible hide an
		// existing badge, and it creates no badge view, because the view is added only when the
		// badge is made visible.
		boolean isShowBadge = a.getBoolean(R.styleable.VListContent_showBadge, false);
		setBadgeVisible(isShowBadge);

		if (a.hasValue(R.styleable.VListContent_summary)) {
			setSummary(a.getText(R.styleable.VListContent_summary));
		}

		// Type 4 needs a layout resource and is skipped entirely when widgetLayout is missing.
		// Every other type goes through the one-argument setWidgetType.
		if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
			int widgetType = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
			if (widgetType == 4) {
				if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
					int layoutId = a.getResourceId(R.styleable.VListContent_widgetLayout, 0);
					setWidgetType(widgetType, layoutId);
				}
			} else {
				setWidgetType(widgetType);
			}
		}

		// The attribute value also becomes mIsSelectable. So showItemSelector=false keeps later
		// selector calls from installing feedback, not just the one made at inflation.
		if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
			boolean isNeedShowItemSelector = a.getBoolean(R.styleable.VListContent_showItemSelector,false);
			mIsSelectable = isNeedShowItemSelector;
            if (isNeedShowItemSelector) {
                showListItemSelector();
            }
		}

		// This is a colour value, not a resource id. showListItemSelector(int) treats -1 as "use
		// the default colour", so an attribute colour whose packed int is -1 cannot be told apart
		// from that default.
		if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
			int colorId = a.getColor(R.styleable.VListContent_showItemSelectorColor, -1);
			showListItemSelector(colorId);
		}

		// Any non-zero card style turns the divider line off before setCardStyle runs. Style 0
		// leaves both the divider and the card style unchanged.
		if (a.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
			int cardStyle = a.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
			if(cardStyle != 0) {
				mShowDividerLine = false;
				setCardStyle(cardStyle);
			}
		}

		// When true, setNativeId gives the title and summary the platform android.R.id ids instead
		// of this library's ids.
		if(a.hasValue(R.styleable.VListContent_isNativeId)){
			boolean isNativeId = a.getBoolean(R.styleable.VListContent_isNativeId, false);
			mNativeId = isNativeId;
			if(isNativeId){
				setNativeId(true);
			}
		}
		// Recycled after the last attribute is read. No TypedArray access may follow this line.
		a.recycle();
    }

	/**
	 * On becoming visible, the row refreshes its corners and colours. A selected row that has a
	 * background marks the selector drawable as checked again, but only while the row is
	 * selectable.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.onVisibilityChanged(changedView, visibility);
            return;
        }
        if(visibility == View.VISIBLE){
			updateFillet();
			updateColor();
			if(isSelected() && null != getBackground()) {
				if(null != mVListItemSelectorDrawable && mIsSelectable) {
					mVListItemSelectorDrawable.setChecked(isSelected());
				}
			}
		}
	}
	
	/**
	 * Sets the current, default and constant card radius fields to the same dimension, so
	 * updateFillet can later tell whether the default was changed. Then it creates the title and
	 * arrow views. The icon, subtitle, summary and badge views are created only when they are
	 * first needed.
	 */
	@Override
	protected void initView() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.initView();
            return;
        }
		mCurrentRadius = ColorUtils2.getDimensionPixelSize(mContext,R.dimen.torviria_vlistitem_card_style_corner);
		mDefaultCardRadiusConstant = mCurrentRadius;
		mDefaultCardRadius = mCurrentRadius;

		addTitleView();
		addArrowView();
	}

	@Override
	public TextView getSubtitleView(){
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSubtitleView();
        }
		return super.getSubtitleView();
	}

	/**
	 * A non-empty subtitle creates the view on demand. An empty or null one never creates the
	 * view, but it hides an existing one. updateTitlePosition then switches the title between the
	 * stacked and single-line paddings.
	 */
	@Override
	public void setSubtitle(CharSequence subtitle) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setSubtitle(subtitle);
            return;
        }
		if(!TextUtils.isEmpty(subtitle)) {
			addSubtitleView();
		}
		if (null != mSubtitleView) {
			mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
			mSubtitleView.setText(subtitle);
			updateTitlePosition();
		}
	}

	@Override
	protected void addSubtitleView() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.addSubtitleView();
            return;
        }
		if (null == mSubtitleView) {
			mSubtitleView = new ClickableSpanTextView(mContext);
			mSubtitleView.setId(R.id.subtitle);
			mSubtitleView.setVisibility(View.GONE);
			// A view created while this row is disabled starts disabled, because earlier enable
			// changes did not reach it.
			if(!isEnabled()) {
				setSubViewEnable(mSubtitleView, false);
			}
			// Text size in sp: 14 in the new UI style, otherwise 11.
			if (CanvasUtils.isNewUiStyle()) {
				mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			}
			// The colour resource is resolved through ResourceIdUtils.getGlobalIdentifier, using
			// mIsGlobalTheme and a named theme colour. The result is kept in
			// mDefaultSubTitleResId.
			mDefaultSubTitleResId = ResourceIdUtils.getGlobalIdentifier(mContext,R.color.torviria_vlistitem_subtitle_color_rom13_0,mIsGlobalTheme,"vigour_preference_summary_ex_text_color","color","vivo");
			mSubtitleView.setTextColor(ColorUtils2.getColor(mContext,mDefaultSubTitleResId));
			// Caps text scaling at level 4.5f. The title and summary use the same cap, and it is
			// applied again when the language changes.
			TextSizeUtils.limitFontSize(mContext, mSubtitleView, 4.5f);
			if (CanvasUtils.isNewUiStyle()) {
				TextStyleUtils.setFontWeight(mSubtitleView, 400);
			}else{
				TextStyleUtils.setRegularFont(mSubtitleView);
			}
			int align = Gravity.START;
			mSubtitleView.setGravity(align | Gravity.CENTER_VERTICAL);
			mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mSubtitleView, layoutParams);
		}
	}

	@Override
	public TextView getSummaryView(){
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSummaryView();
        }
		return super.getSummaryView();
	}

	@Override
	protected void addSummaryView() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.addSummaryView();
            return;
        }
		// The summary id follows mNativeId at creation time. setNativeId renames the view later if
		// the flag changes.
		if (null == mSummaryView) {
			mSummaryView = new ClickableSpanTextView(mContext);
			mSummaryView.setId(mNativeId ? android.R.id.summary : R.id.summary);
			mSummaryView.setVisibility(View.GONE);
			if(!isEnabled()) {
				setSubViewEnable(mSummaryView, false);
			}
			if (CanvasUtils.isNewUiStyle()) {
				mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			} else {
				// Outside the new UI style, pads use 12sp and phones use 13sp.
				mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
			}
			// Colour choice in order: the pad colour, then the isVos7 colour, otherwise the
			// default. The chosen id is then passed through the global-theme lookup.
			int resId = R.color.torviria_vlistitem_summary_color_rom13_0;
			if (sIsPad) {
				resId = R.color.torviria_vlistitem_summary_color_pad_rom13_0;
			} else if (OsVersionUtils.isVos7(mContext)) {
				resId = R.color.torviria_vlistitem_summary_color_vos7_0;
			}
			mDefaultSummaryResId = ResourceIdUtils.getGlobalIdentifier(mContext,resId,mIsGlobalTheme,"preference_summary_text_color","color","vivo");
			mSummaryView.setTextColor(ColorUtils2.getColor(mContext, mDefaultSummaryResId));
			TextSizeUtils.limitFontSize(mContext, mSummaryView, 4.5f);
			if (CanvasUtils.isNewUiStyle()) {
				TextStyleUtils.setFontWeight(mSummaryView, 400);
			}else{
				TextStyleUtils.setRegularFont(mSummaryView);
			}
			// End gravity keeps the summary text against the widget side, which is the opposite of
			// the title and subtitle.
			mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mSummaryView, layoutParams);
		}
	}

	@Override
	public ImageView getArrowView(){
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getArrowView();
        }
		return super.getArrowView();
	}
	
	/**
	 * Creates the arrow view once and hides it. The view is added as a child even when the compat
	 * branch is not taken.
	 */
	private void addArrowView(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.addArrowView();
			return;
		}
		if(null == mArrowView){
			mArrowView = new ImageView(mContext);
			mArrowView.setId(R.id.arrow);
			mArrowView.setVisibility(View.GONE);
			if(!isEnabled()) {
				setSubViewEnable(mArrowView, false);
			}
			// Drawable choice: the default arrow, replaced by the isVos7 variant, or failing that
			// by the sIsRom14 variant.
			int  bgId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
			if (OsVersionUtils.isVos7(mContext)) {
				bgId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
			} else if (sIsRom14) {
				bgId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
			}

			// With the rom14 flag and no global theme, the arrow is loaded through ImageLoader,
			// with the local drawable as the fallback. That fallback is tinted with the arrow
			// colour only when no custom system theme is active, and the tint colour id is kept in
			// mDefaultArrowColorTintResId.
			if(!mIsGlobalTheme && sIsRom14){
				mDefaultArrowResId = bgId;
				Drawable drawable = ColorUtils2.getDrawable(mContext, bgId);
				if(!OsVersionUtils.hasCustomSystemTheme(mContext)){
					int resId = R.color.torviria_vlistitem_arrow_color_rom13_0;
					mDefaultArrowColorTintResId = resId;
					int colorValue = ColorUtils2.getColor(mContext, resId);
					drawable = VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(colorValue), PorterDuff.Mode.SRC_IN);
				}

				// The request turns on the tint and auto-mirror flags, passes the symbol and
				// colour types, and carries the drawable built above as its default. The numeric
				// code is passed through as given.
				ImageLoader.getInstance().load(mArrowView, new ImageLoader.ImageRequestBuilder()
						.setCode(1074472)
						.setSymbolType(SymbolType.VLISTITEM_ARROW)
						.setColorType(ColorType.ICON_G6)
						.setTintEnabled(true)
						.setAutoMirror(true)
						.setDefaultDrawable(drawable));
			}else{
				// Otherwise the id is resolved with the global flag forced to true and set
				// directly as the image resource, with no tint.
				mDefaultArrowResId = ResourceIdUtils.getGlobalIdentifier(mContext,bgId,true,"vigour_ic_btn_arrow_light","drawable","vivo");
				mArrowView.setImageResource(mDefaultArrowResId);
			}
			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mArrowView, layoutParams);
		}
	}
	
	@Override
	public View getCustomWidget(){
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getCustomWidget();
        }
		return super.getCustomWidget();
	}
	
	@Override
	protected void addBadgeView(){
        if (!isDomesticStyle(mContext)) {
            mVListContentCompatEx.addBadgeView();
            return;
        }
		// Creates the badge once and hides it. setBadgeVisible calls this only when it shows the
		// badge.
		if (null == mBadgeView) {
			mBadgeView = new ImageView(mContext);
			mBadgeView.setId(R.id.badge);
			mBadgeView.setVisibility(View.GONE);
			if(!isEnabled()) {
				setSubViewEnable(mBadgeView, false);
			}
			// The badge background must be a GradientDrawable so that its fill can be recoloured.
			// If the cast or the recolour throws, the error is logged and the drawable is loaded
			// again and used without the colour.
			try{
				GradientDrawable drawable = (GradientDrawable) ColorUtils2.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0);
				drawable.setColor(ColorUtils2.getColor(mContext, R.color.torviria_vlistitem_badge_color_rom13_0));
				mBadgeView.setImageDrawable(drawable);
			}catch (Exception e){
				LogUtils2.e("vlistitem_6.0.1.1", "addBadgeView error:", e);
				mBadgeView.setImageDrawable(ColorUtils2.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0));
			}
			// Sized mBadgeSize square through plain LayoutParams. layoutBadgeView reads this width
			// and height, not the measured size.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
			addView(mBadgeView, layoutParams);
		}
	}
	
	@Override
	protected void addIconView() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.addIconView();
            return;
        }
		// The icon takes android.R.id.icon and starts hidden. setIcon later sets its visibility
		// from the drawable.
		if (null == mIconView) {
			mIconView = new ImageView(mContext);
			mIconView.setId(android.R.id.icon);
			mIconView.setVisibility(View.GONE);
			if(!isEnabled()) {
				setSubViewEnable(mIconView, false);
			}
			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mIconView, layoutParams);
		}
	}

	private void addTitleView() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.addTitleView();
            return;
        }
		if (null == mTitleView) {
			mTitleView = new ClickableSpanTextView(mContext);
			// The platform title id is used when either the instance flag or isNativeID(mContext)
			// asks for it. setNativeId later looks only at mNativeId.
			if(mNativeId || isNativeID(mContext)){
				mTitleView.setId(android.R.id.title);
			}else{
				mTitleView.setId(R.id.title);
			}
			mTitleView.setVisibility(View.GONE);
			if(!isEnabled()) {
				setSubViewEnable(mTitleView, false);
			}
			// Title size: 17sp in the new UI style, otherwise 15sp on pads and 16sp on phones.
			if (CanvasUtils.isNewUiStyle()) {
				mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			}else{
				mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15 : 16);
			}
			int resId;
			// Pads and rom14 share one title colour. Other cases use the older title colour. The
			// id then goes through the global-theme lookup.
			if (sIsPad || sIsRom14) {
				resId = R.color.torviria_vlistitem_content_title_color_rom14_0;
			} else {
				resId = R.color.torviria_vlistitem_content_title_color_rom13_0;
			}
			mDefaultTitleResId = ResourceIdUtils.getGlobalIdentifier(mContext,resId,mIsGlobalTheme,"vigour_text_color_primary_light","color","vivo");
			mTitleView.setTextColor(ColorUtils2.getColor(mContext, mDefaultTitleResId));
			TextSizeUtils.limitFontSize(mContext, mTitleView, 4.5f);
			// Weight 400 in the new UI style. Otherwise the medium font is used, which sets the
			// title apart from the regular-weight subtitle and summary.
			if (CanvasUtils.isNewUiStyle()) {
				TextStyleUtils.setFontWeight(mTitleView, 400);
			}else{
				TextStyleUtils.setMediumFont(mTitleView);
			}
			int align = Gravity.START;
			mTitleView.setGravity(align | Gravity.CENTER_VERTICAL);
			mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mTitleView, layoutParams);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The superclass runs before the style check, on both paths.
		super.onConfigurationChanged(newConfig);

        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.onConfigurationChanged(newConfig);
            return;
        }
		// mUIModeChanged is read and then reset to false here, so each UI mode change is handled
		// only once.
		if(mUIModeChanged) {
			mUIModeChanged = false;
			if (!mDisableUIModeChange) {
				// Restores the remembered selector colours by resolving their resource ids again.
				// If either custom id resolves to non-zero, it is applied. Otherwise a card-styled
				// row in a card-enabled context falls back to the ListItemSelectorColors ids.
				// Under the global theme neither branch runs and only updateColor is called.
				if (mVListItemSelectorDrawable != null) {
					int colorId = ColorUtils2.getColor(mContext, mSelectorClickColorResId); //长按选中颜色
					int cardColorId = ColorUtils2.getColor(mContext, mSelectorCardColorResId); //card颜色
					if (!mIsGlobalTheme && (colorId != 0 || cardColorId != 0)) {
						if (colorId != 0) {
							mVListItemSelectorDrawable.setPressedColor(ColorStateList.valueOf(colorId));
						}
						if (cardColorId != 0) {
							mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(cardColorId));
						}
					} else if (!mIsGlobalTheme && VListBase.enableShowCardStyle(mContext) && mCardStyle != 0) {
						mVListItemSelectorDrawable.setPressedColor(ColorStateList.valueOf(ColorUtils2.getColor(mContext, ListItemSelectorColors.getClickColorResId())));
						mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ColorUtils2.getColor(mContext, ListItemSelectorColors.getCardColorResId())));
					}
					mVListItemSelectorDrawable.updateColor(mContext);   //必须调用此方法去更新颜色值
					setBackground(mVListItemSelectorDrawable);
				}
				// The divider paint is recoloured only while the divider is shown.
				if (mShowDividerLine) {
					mPaint.setColor(ColorUtils2.getColor(mContext, mDividerLineColorResId));
				}
			}
		}
		// A language that LayoutManagerDescriber does not support neither updates lastLanguage nor
		// triggers the font caps. A later switch back is then compared against the last supported
		// language.
		String currentLanguage = newConfig.locale.getLanguage();
		boolean isValidLanguage = LayoutManagerDescriber.isSupportedLanguage(currentLanguage);
		if (isValidLanguage && !currentLanguage.equals(lastLanguage)) {
			lastLanguage = currentLanguage;
			if(null != mTitleView) {
				TextSizeUtils.limitFontSize(mContext,mTitleView,4.5f);
			}
			if(null != mSubtitleView) {
				TextSizeUtils.limitFontSize(mContext,mSubtitleView,4.5f);
			}
			if(null != mSummaryView) {
				TextSizeUtils.limitFontSize(mContext,mSummaryView,4.5f);
			}
		}

	}

	/**
	 * Order matters here. Icon, arrow, custom widget, switch and summary are placed first:
	 * layoutSummaryView reads the arrow, widget and switch bounds, layoutTitleView reads the icon,
	 * layoutSubtitleView reads the title, arrow, widget, summary and switch, and layoutBadgeView
	 * reads the title. Views that are GONE or never created are skipped. initLineParams runs last,
	 * once every child has its final bounds.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.onLayout(changed, l, t, r, b);
            return;
        }
		if(null != mIconView && mIconView.getVisibility() != View.GONE){
			layoutIconView();
		}
		
		if(null != mArrowView &&  mArrowView.getVisibility() != View.GONE){
			layoutArrowView();
		}
		
		if(null != mCustomWidget && mCustomWidget.getVisibility() != View.GONE){
			layoutCustomWidget();
		}
		
		if(null != mSwitchView && mSwitchView.getVisibility() != View.GONE){
			layoutSwitchView();
		}
		
		if(null != mSummaryView && mSummaryView.getVisibility() != View.GONE){
			layoutSummaryView();
		}
		
		if(null != mTitleView && mTitleView.getVisibility() != View.GONE){
			layoutTitleView();
		}

		if(null !=mSubtitleView &&  mSubtitleView.getVisibility() != View.GONE){
			layoutSubtitleView();
		}
		
		if(null  != mBadgeView && mBadgeView.getVisibility() != View.GONE){
			layoutBadgeView();
		}
		initLineParams();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure runs first so that getMeasuredWidth holds the row width before
		// calcAvailableWidth subtracts from it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        if(!isDomesticStyle(mContext)) {
            int measuredHeight = mVListContentCompatEx.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A compat height of 0 means no height was chosen. The spec -2 matches none of the
            // MeasureSpec modes, so getDefaultSize returns the suggested minimum height unchanged.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), measuredHeight == 0 ? View.getDefaultSize(getSuggestedMinimumHeight(), -2) : measuredHeight);
            return;
        }
		// Every visible child is measured before any text widths are read, because the badge, icon
		// and widget widths feed the calculations below.
		measureAllChildView(widthMeasureSpec , heightMeasureSpec);
		
		//布局title、summary时，首先需要计算出最大宽长
		
		//标题与角标间隔
		int titleBadgeWidth = 0;
		// The badge counts only while visible: its measured width plus mTitleBadgeMargin. A badge
		// shown without a visible title adds nothing, because titleAndBadgeWidth stays 0.
		if(null != mBadgeView && mBadgeView.getVisibility() == View.VISIBLE) {
			titleBadgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
		}
		int titleWidth = 0;
		int titleAndBadgeWidth = 0;
		if(null != mTitleView && mTitleView.getVisibility() == View.VISIBLE) {
			titleWidth = (int) measureTextWidth(mTitleView);
			titleAndBadgeWidth = titleWidth + titleBadgeWidth;
		}

		int subtitleWidth = 0;
		if (null != mSubtitleView && mSubtitleView.getVisibility() == View.VISIBLE) {
			subtitleWidth = (int) measureTextWidth(mSubtitleView);
		}

		int summaryWidth = 0;
		if (null != mSummaryView && mSummaryView.getVisibility() == View.VISIBLE) {
			// One dp is added to the summary width and to the wider of the title column and the
			// subtitle. For example, a 200px title with a 20px badge and an 8px margin, next to a
			// 180px subtitle, gives max(228, 180) + 1dp.
			summaryWidth = (int) measureTextWidth(mSummaryView) + DensityUtils2.dp2Px(1);
		}

		//取标题（含角标）与副标题中较宽者
		int leftTextWidth = Math.max(titleAndBadgeWidth,subtitleWidth) + DensityUtils2.dp2Px(1);


		if(LIST_DEBUG) {
			LogUtils2.d("vlistitem_6.0.1.1", "badgeWidth:"+titleBadgeWidth+" titleAndBadgeWidth:"+titleAndBadgeWidth + " subtitleWidth:" + subtitleWidth +" summaryWidth:" + summaryWidth + " leftTextWidth:" + leftTextWidth +" text:" + mTitleView.getText());
		}
		//可用的宽度
		int availableWidth = calcAvailableWidth();	
		
		//根据计算的宽度，分配title和summary的显示宽度
		allocationSpace(availableWidth,leftTextWidth,summaryWidth);

		//根据显示的情况，自适应item的高度
		adjustHeight(availableWidth,leftTextWidth,summaryWidth,titleWidth);

		//如果强制修正视图高度
		int heightMeasureSpecNew = 0;
		// heightMeasureSpecNew stays 0 unless height adjustment is disabled and the current
		// measured height differs from mFixedItemHeight. The value 0 selects the suggested minimum
		// height, which adjustHeight has just set through setMinimumHeight.
		if (mDisableHeightAdjust) {
			if (getMeasuredHeight() != mFixedItemHeight) {
				heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(mFixedItemHeight, MeasureSpec.EXACTLY);
			}
			if(LIST_DEBUG) {
				LogUtils2.i("vlistitem_6.0.1.1", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + mDisableHeightAdjust
						+ " fixItemHeight:" + mFixedItemHeight + " currentHeight:" + getMeasuredHeight() + " title:" + mTitleView.getText());
			}
		}

		// The width follows the parent spec, with the suggested minimum as the fallback. The -2
		// height spec returns the minimum height, as described for the compat path.
		setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), heightMeasureSpecNew == 0? View.getDefaultSize(getSuggestedMinimumHeight(), -2): heightMeasureSpecNew);

		//重新测量一遍分割线的宽度
		if(null != mDivider) {
			childMeasure(mDivider,widthMeasureSpec,heightMeasureSpec);
		}
	}

	/**
	 * Measures only VISIBLE children with childMeasure against the parent specs. INVISIBLE
	 * children are skipped here, yet onLayout still places them using their last measured size.
	 */
	private void measureAllChildView(int widthMeasureSpec, int heightMeasureSpec) {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.measureAllChildView(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		if(null != mSummaryView && mSummaryView.getVisibility() == View.VISIBLE){
			childMeasure(mSummaryView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mArrowView && mArrowView.getVisibility() == View.VISIBLE){
			childMeasure(mArrowView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mSwitchView && mSwitchView.getVisibility() == View.VISIBLE){
			childMeasure(mSwitchView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mCustomWidget && mCustomWidget.getVisibility() == View.VISIBLE){
			childMeasure(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mIconView && mIconView.getVisibility() == View.VISIBLE){
			childMeasure(mIconView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mBadgeView && mBadgeView.getVisibility() == View.VISIBLE){
			childMeasure(mBadgeView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mTitleView && mTitleView.getVisibility() == View.VISIBLE){
			childMeasure(mTitleView, widthMeasureSpec, heightMeasureSpec);
		}
		if(null != mSubtitleView && mSubtitleView.getVisibility() == View.VISIBLE){
			childMeasure(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	/**
	 * Width left for the title column and the summary once the icon, the margins, the end widget
	 * and the paddings are removed. Example: width 1080, no icon, mItemMarginStart 48, widget 60,
	 * summary visible with type 1 so its end margin is mItemMarginEnd 48, widget end gap
	 * MIDDLE_MARGIN 24, zero padding: 1080 - (0+48+60+48+24) = 900.
	 */
	private int calcAvailableWidth(){
		if(!isDomesticStyle(mContext)) {
			return mVListContentCompatEx.calcAvailableWidth();
		}
		int iconWidth = 0;
		int widgetMarginEnd = MIDDLE_MARGIN;
		if(null != mIconView && mIconView.getVisibility() == View.VISIBLE){
			// A visible icon counts its measured width plus mItemMarginStart, which is the gap
			// before the icon.
			iconWidth = mIconView.getMeasuredWidth() + mItemMarginStart;
		}

		int badgeWidth = 0;
		if(null != mBadgeView && mBadgeView.getVisibility() == View.VISIBLE){
			badgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
		}
		// The title start margin is mMarginIconTitle12 after an icon, otherwise mItemMarginStart
		// from the edge.
		int titleMarginStart = mMarginIconTitle12 ;
		if (null == mIconView || mIconView.getVisibility() == View.GONE) {
			titleMarginStart  = mItemMarginStart;
		}
		int widgetWidth = getWidgetWidth();

		// With a summary, type 1 adds mItemMarginEnd after it and other types add
		// SUMMARY_WIDGET_MARGIN_10. Without a summary, type 1 replaces the MIDDLE_MARGIN end gap
		// with mItemMarginEnd.
		int summaryMarginEnd = 0;
		if (null != mSummaryView && mSummaryView.getVisibility() == View.VISIBLE) {
			if(mWidgetType == 1){
				summaryMarginEnd = mItemMarginEnd;
			}else{
				summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
			}
		} else {
			if(mWidgetType == 1){
				widgetMarginEnd = mItemMarginEnd;
			}
		}

		int totalWidgetWidth = iconWidth + titleMarginStart + widgetWidth + summaryMarginEnd + widgetMarginEnd;
		int availableWidth = getMeasuredWidth() - totalWidgetWidth - getPaddingStart() - getPaddingEnd();

		if(LIST_DEBUG) {
			LogUtils2.d("vlistitem_6.0.1.1", "iconWidth:" + iconWidth +" titleMarginStart:" + titleMarginStart
					+ " widgetWidth:" + widgetWidth + " badgeWidth: " + badgeWidth + " summaryMarginEnd:" + summaryMarginEnd + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
		}
		return availableWidth;
	}
	
	/**
	 *
	 * @param availableWidth	可用的宽度，除widget外的显示宽度
	 * @param leftTextWidth		与左侧文本布局，可能是subtitle也可能是title
	 * @param summaryWidth		summary的实测宽度
	 */
	private void allocationSpace(int availableWidth, int leftTextWidth, int summaryWidth) {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.allocationSpace(availableWidth,leftTextWidth, summaryWidth);
			return;
		}
		//最大可能的显示长度为可用宽度的0.35
		int maxLength = Math.round(0.35f * availableWidth);
		int mod;
		int line;
		int maxWidth;
		boolean isTitleLayoutLonger;
		
		// isOS6_0 path. If both texts fit, each keeps its own width. Otherwise a side that fits
		// within half the row keeps its width and the other side takes the rest. If neither side
		// fits, each gets about half the row minus its own margins and widgets.
		if(isOS6_0(mContext)){
			int summaryMarginEnd = 0;
			if (null != mSummaryView && mSummaryView.getVisibility() == View.VISIBLE) {
				if (mWidgetType == 1) {
					summaryMarginEnd = mItemMarginEnd;
				} else {
					summaryMarginEnd = SUMMARY_WIDGET_MARGIN_10;
				}
			}
			int titleMarginStart = mMarginIconTitle12 ;
			if (null != mIconView && mIconView.getVisibility() != View.GONE) {
				titleMarginStart = mMarginIconTitle12;
			}else{
				titleMarginStart  = mItemMarginStart;
			}

			// Example: availableWidth 900, leftTextWidth 500, summaryWidth 300. The texts fit, so
			// the title gets 500 minus getBageWidth(), the subtitle 500 and the summary 300.
			if(leftTextWidth + summaryWidth <= availableWidth){
				if(null != mTitleView) {
					mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
					measureTextView(mTitleView, leftTextWidth - getBageWidth());
				}
				if(null != mSubtitleView) {
					mSubtitleView.setMaxWidth(leftTextWidth);
					measureTextView(mSubtitleView, leftTextWidth);
				}
				if(null != mSummaryView) {
					mSummaryView.setMaxWidth(summaryWidth);
					measureTextView(mSummaryView, summaryWidth);
				}
			} else {
				// The summary keeps its full width when the summary, its margin and the widget
				// together stay under half the measured width. The title column then takes
				// availableWidth minus the summary width.
				if(summaryWidth + summaryMarginEnd + getWidgetWidth() < getMeasuredWidth() * 0.5f){
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(summaryWidth);
						//测量、布局leftTextWidth 多次，是为了确保文本换行时 leftTextWidth的值被测量出来
						measureTextView(mSummaryView, summaryWidth);
					}
					int maxWidth_l = availableWidth - summaryWidth;
					if(null != mTitleView) {
						mTitleView.setMaxWidth(maxWidth_l - getBageWidth());
						measureTextView(mTitleView, maxWidth_l - getBageWidth());
					}
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(maxWidth_l);
						measureTextView(mSubtitleView, maxWidth_l);
					}
				} else if (leftTextWidth + titleMarginStart + getIconWidth() < getMeasuredWidth() * 0.5f) {
					if(null != mTitleView) {
						mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
						measureTextView(mTitleView, leftTextWidth - getBageWidth());
					}
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(leftTextWidth);
						measureTextView(mSubtitleView, leftTextWidth);
					}
					int maxWidth_l = availableWidth - leftTextWidth;
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(maxWidth_l);
						measureTextView(mSummaryView, maxWidth_l);
					}
				} else {
					// Neither side fits in half the row. Each gets half of (width - MIDDLE_MARGIN)
					// minus its own widget, icon and margins. For example, 1080 and 24 give 528,
					// so a 60px widget and a 30px margin leave the summary 438.
					int maxWidth_s = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getWidgetWidth() - summaryMarginEnd;
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(maxWidth_s);
						measureTextView(mSummaryView, maxWidth_s);
					}
					int maxWidth_l = Math.round((getMeasuredWidth() - MIDDLE_MARGIN) * 0.5f) - getIconWidth() - titleMarginStart;
					if(null != mTitleView) {
						mTitleView.setMaxWidth(maxWidth_l - getBageWidth());
						measureTextView(mTitleView, maxWidth_l - getBageWidth());
					}
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(maxWidth_l);
						measureTextView(mSubtitleView, maxWidth_l);
					}
				}
			}
			return;
		}
		
		// Non-OS6 path. This branch runs when the two texts together overflow and at least one of
		// them fills the available width on its own.
		if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
			// Both texts overflow on their own. Title, subtitle and summary each get half the
			// available width, so 900 gives 450 each.
			if(leftTextWidth >= availableWidth && summaryWidth >= availableWidth){
				maxWidth = Math.round(availableWidth * 0.5f);
				mTitleView.setMaxWidth(maxWidth);
				//测量、布局leftTextWidth 多次，是为了确保文本换行时 leftTextWidth的值被测量出来
				measureTextView(mTitleView, maxWidth);
				if(null != mSubtitleView) {
					mSubtitleView.setMaxWidth(maxWidth);
					measureTextView(mSubtitleView, maxWidth);
				}
				if(null != mSummaryView) {
					mSummaryView.setMaxWidth(maxWidth);
					measureTextView(mSummaryView, maxWidth);
				}
				if(LIST_DEBUG) {
					LogUtils2.d("vlistitem_6.0.1.1", "divide equally:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
				}
			} else {
				// Only the title column overflows. It first gets whatever the summary leaves.
				// Because summaryWidth is below availableWidth here, maxWidth cannot be zero. line
				// and mod then count how many rows of that width the title column needs.
				if(leftTextWidth >= availableWidth) {
					//标题区域的宽度大于可用宽度
					maxWidth = availableWidth - summaryWidth;
					line = leftTextWidth / maxWidth;
					mod = leftTextWidth % maxWidth;
					if(line > 2 || (line == 2 && mod != 0)){
						//如果标题区域可显示内容的第2行的字符数大于0 则summary设置为最大可占0.35的宽度
						if(summaryWidth > maxLength){
							if(null != mSummaryView) {
								mSummaryView.setMaxWidth(maxLength);
								measureTextView(mSummaryView, maxLength);
							}
							maxWidth = availableWidth - maxLength;
						}else{
							if(null != mSummaryView) {
								mSummaryView.setMaxWidth(summaryWidth);
								measureTextView(mSummaryView, summaryWidth);
							}
						}
					}else{
						//如果标题区域可显示内容的第2行的字符数不大于0 则summary设置为实际显示的宽度
						if(null != mSummaryView) {
							mSummaryView.setMaxWidth(summaryWidth);
							measureTextView(mSummaryView, summaryWidth);
						}
					}
					mTitleView.setMaxWidth(maxWidth);
					measureTextView(mTitleView, maxWidth);
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(maxWidth);
						measureTextView(mSubtitleView, maxWidth);
					}
					if(LIST_DEBUG) {
						LogUtils2.d("vlistitem_6.0.1.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
					}
				}else{
					// Mirror case: only the summary overflows. maxWidth is positive because
					// leftTextWidth is below availableWidth. The same row count on the summary
					// decides whether the title column is capped at maxLength, and the summary
					// takes what remains.
					maxWidth = availableWidth - leftTextWidth;
					line = summaryWidth / maxWidth;
					mod = summaryWidth % maxWidth;
					if(line > 2 || (line == 2 && mod != 0)){
						if(leftTextWidth > maxLength){
							mTitleView.setMaxWidth(maxLength);
							measureTextView(mTitleView, maxLength);
							if(null != mSubtitleView) {
								mSubtitleView.setMaxWidth(maxLength);
								measureTextView(mSubtitleView, maxLength);
							}
							maxWidth = availableWidth - maxLength;
						}else{
							mTitleView.setMaxWidth(leftTextWidth);
							measureTextView(mTitleView, leftTextWidth);
							if(null != mSubtitleView) {
								mSubtitleView.setMaxWidth(leftTextWidth);
								measureTextView(mSubtitleView, leftTextWidth);
							}
						}
					}else{
						mTitleView.setMaxWidth(leftTextWidth);
						measureTextView(mTitleView, leftTextWidth);
						if(null != mSubtitleView) {
							mSubtitleView.setMaxWidth(leftTextWidth);
							measureTextView(mSubtitleView, leftTextWidth);
						}
					}
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(maxWidth);
						measureTextView(mSummaryView, maxWidth);
					}
					if(LIST_DEBUG) {
						LogUtils2.d("vlistitem_6.0.1.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
					}
				}
			}
		} else {
			// Neither text fills the width alone, though together they may still overflow. The
			// shorter side keeps its width up to half of availableWidth, and the longer side takes
			// the remainder. A tie counts as the title column being longer.
			isTitleLayoutLonger = leftTextWidth < summaryWidth ? false : true;
			maxLength = Math.round(availableWidth * 0.5f);	//最大可占用一半空间
			if(isTitleLayoutLonger){
				// Example: availableWidth 900. A 500px summary is at least 450, so it is capped at
				// 450 and the title column gets 450. A 200px summary keeps 200 and leaves the
				// title column 700.
				if(summaryWidth >= maxLength){
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(maxLength);
						measureTextView(mSummaryView, maxLength);
					}
					maxWidth = availableWidth - maxLength;
				}else{
					maxWidth = availableWidth - summaryWidth;
					if(null != mSummaryView) {
						mSummaryView.setMaxWidth(summaryWidth);
						measureTextView(mSummaryView, summaryWidth);
					}
				}
				mTitleView.setMaxWidth(maxWidth);
				measureTextView(mTitleView, maxWidth);
				if(null != mSubtitleView) {
					mSubtitleView.setMaxWidth(maxWidth);
					measureTextView(mSubtitleView, maxWidth);
				}
				if(LIST_DEBUG) {
					LogUtils2.d("vlistitem_6.0.1.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
				}
			} else {
				if(leftTextWidth > maxLength){
					mTitleView.setMaxWidth(maxLength);
					measureTextView(mTitleView, maxLength);
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(maxLength);
						measureTextView(mSubtitleView, maxLength);
					}
					maxWidth = availableWidth - maxLength;
				}else{
					mTitleView.setMaxWidth(leftTextWidth);
					measureTextView(mTitleView, leftTextWidth);
					if(null != mSubtitleView) {
						mSubtitleView.setMaxWidth(leftTextWidth);
						measureTextView(mSubtitleView, leftTextWidth);
					}
					maxWidth = availableWidth - leftTextWidth;
				}
				if(null != mSummaryView) {
					mSummaryView.setMaxWidth(maxWidth);
					measureTextView(mSummaryView, maxWidth);
				}
				if(LIST_DEBUG) {
					LogUtils2.d("vlistitem_6.0.1.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
				}
			}
		}
	}

	/**
	 * Chooses the vertical padding from whether the texts wrap, then sets the minimum height to
	 * the tallest visible child plus that padding, or to the base height if that is larger.
	 * onMeasure reads the result through getSuggestedMinimumHeight.
	 */
	private void adjustHeight(int availableWidth, int leftTextWidth, int summaryWidth, int titleWidth){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.adjustHeight(availableWidth,leftTextWidth, summaryWidth,titleWidth);
			return;
		}
		int padding = 0;
		int viewHeight;
		int measuredHeightTemp;
		boolean hasIcon ;
		// hasIcon is true when no icon is visible and the widget type is 1 or 2. Only then, on a
		// phone with height adjustment on, does a single-text row start from mSINGLE_LINE_HEIGHT
		// instead of the 50 constant.
		if((null == mIconView || mIconView.getVisibility() == View.GONE) && (mWidgetType == 1 || mWidgetType == 2)){
			hasIcon = true;
		}else{
			hasIcon = false;
		}

		boolean twoLine;
		// Title and subtitle together start from the multi-line height. They use the multi-line
		// padding when the texts together overflow or the subtitle contains a line break, and the
		// single-line padding otherwise.
		if(null != mSubtitleView && mSubtitleView.getVisibility() == View.VISIBLE && mTitleView.getVisibility() == View.VISIBLE){
			viewHeight = mMULTI_LINE_HEIGHT;
			if(leftTextWidth + summaryWidth >= availableWidth){
				padding = mMULTI_LINE_PADDING_12;
			}else {
				if(mSubtitleView.getVisibility() == View.VISIBLE){
					boolean twoLine1 = mSubtitleView.getText().toString().contains("\n");
					if(twoLine1){
						padding = mMULTI_LINE_PADDING_12;
					}else{
						padding = mSINGLE_LINE_PADDING;
					}
				}
			}
		}else{
			// Rows without a stacked subtitle. Pads always start from mSINGLE_LINE_HEIGHT. A title
			// or summary wider than the maximum width allocationSpace just set will wrap, so it
			// selects the multi-line padding. Otherwise the single-line padding applies only in
			// the new UI style with no visible switch, and the padding stays 0 in every other
			// case.
			if (sIsPad) {
				viewHeight = mSINGLE_LINE_HEIGHT;
			} else {
				viewHeight = (hasIcon && ! mDisableHeightAdjust) ? mSINGLE_LINE_HEIGHT : mSINGLE_LINE_WITH_ICON_HEIGHT_50;
			}
			
			//相关布局未按两行处理时，检测title或summary是否超出了分配的最大宽度
			twoLine	= titleWidth > mTitleView.getMaxWidth() || (null != mSummaryView && summaryWidth > mSummaryView.getMaxWidth());
			if(LIST_DEBUG) {
				LogUtils2.i("vlistitem_6.0.1.1", "titleWidth:" + titleWidth + " title max:" + mTitleView.getMaxWidth() + " summaryWidth:" + summaryWidth + " summary max:" + (mSummaryView != null ? mSummaryView.getMaxWidth() : 0) + " hasMultiLine:" +twoLine);
			}

			boolean showSwitch = (null != mSwitchView && mSwitchView.getVisibility() == View.VISIBLE);
			if(twoLine){
				padding = mMULTI_LINE_PADDING_12;
			} else if (CanvasUtils.isNewUiStyle() && !showSwitch) {
				padding = mSINGLE_LINE_PADDING;
			}
		}
		
		// Only the top and bottom are changed; the start and end padding are kept.
		if(!mDisablePaddingTopAndBottom) {
			setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
		}

		// Title alone: its measured height plus the padding on both sides, if that exceeds the
		// base height.
		if (null != mTitleView && (mTitleView.getVisibility() != GONE) && (null == mSubtitleView || mSubtitleView.getVisibility() == GONE)) {
			int h = padding + mTitleView.getMeasuredHeight() + padding;
			viewHeight = h > viewHeight ? h : viewHeight;
		}

		// A visible subtitle stacks under the title. Example: padding 24, title 60 and subtitle 45
		// give 153, which replaces a base height of 144.
		if (null != mSubtitleView && (mSubtitleView.getVisibility() != GONE)) {
			if (null != mTitleView && (mTitleView.getVisibility() != GONE)) {
				int h = padding + mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + padding;
				viewHeight = h > viewHeight ? h : viewHeight;
			}else {
				int h = padding + mSubtitleView.getMeasuredHeight() + padding;
				viewHeight = h > viewHeight ? h : viewHeight;
			}

		}

		// The summary, icon and custom widget each sit in a single vertical band, so each one
		// alone, plus the padding, can raise the height.
		if (null != mSummaryView && (mSummaryView.getVisibility() != GONE)) {
			measuredHeightTemp = mSummaryView.getMeasuredHeight();
			measuredHeightTemp = padding + measuredHeightTemp + padding;
			viewHeight = measuredHeightTemp > viewHeight ? measuredHeightTemp : viewHeight;
		}
		
		if (null != mIconView && (mIconView.getVisibility() != GONE)) {
			measuredHeightTemp = mIconView.getMeasuredHeight();
			measuredHeightTemp =  padding + measuredHeightTemp + padding;
			viewHeight = measuredHeightTemp > viewHeight ? measuredHeightTemp : viewHeight;
		}
		
		if (null != mCustomWidget && (mCustomWidget.getVisibility() != GONE)) {
			measuredHeightTemp = mCustomWidget.getMeasuredHeight();
			measuredHeightTemp = padding + measuredHeightTemp + padding;
			viewHeight = measuredHeightTemp > viewHeight ? measuredHeightTemp : viewHeight;
		}
		// The increase paddings are added after the maximum is taken, so they always make the row
		// taller.
		viewHeight = viewHeight + mItemIncreasePaddingTop + mItemIncreasePaddingBottom;

		if(!mDisableMinHeight) {
			setMinimumHeight(viewHeight);
		}
	}
	
	/**
	 * The switch is placed at the end side, offset by getPaddingEnd plus mSwitchMarginEnd. In RTL
	 * that offset is counted from the left edge. layoutChild centres it vertically.
	 */
	private void layoutSwitchView(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutSwitchView();
			return;
		}
		if (isLayoutRtl()) {
			int l = getPaddingEnd() + mSwitchMarginEnd ;
			layoutChild(mSwitchView, l , l + mSwitchView.getMeasuredWidth() , getMeasuredHeight());
		}else{
			int r = getWidth() - getPaddingEnd() - mSwitchMarginEnd ;
			layoutChild(mSwitchView, r - mSwitchView.getMeasuredWidth() , r  , getMeasuredHeight());
		}
	}

	/**
	 * The arrow ends mItemMarginEnd inside the end padding, counted from the left in RTL and from
	 * the right otherwise.
	 */
	private void layoutArrowView(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutArrowView();
			return;
		}
		//箭头控件右侧边缘需要和边缘有一定偏移
		if (isLayoutRtl()) {
			int l = getPaddingEnd() + mItemMarginEnd ;
			layoutChild(mArrowView, l , l +   mArrowView.getMeasuredWidth(), getMeasuredHeight());
		}else{
			int r = getWidth() - getPaddingEnd() - mItemMarginEnd ;
			layoutChild(mArrowView, r - mArrowView.getMeasuredWidth() , r , getMeasuredHeight());
		}
	}
	
	/**
	 * Same placement as the arrow, and both are only laid out when visible. layoutChild stretches
	 * a MATCH_PARENT custom widget between the top and bottom padding.
	 */
	private void layoutCustomWidget(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutCustomWidget();
			return;
		}
		if (isLayoutRtl()) {
			int l = getPaddingEnd() + mItemMarginEnd;
			layoutChild(mCustomWidget , l , l +   mCustomWidget.getMeasuredWidth(), getMeasuredHeight());
		}else{
			int r = getWidth() - getPaddingEnd() - mItemMarginEnd;
			layoutChild(mCustomWidget, r - mCustomWidget.getMeasuredWidth() , r , getMeasuredHeight());
		}
	}
	
	/**
	 * The title starts after the icon plus mMarginIconTitle12, or after the start padding plus
	 * mItemMarginStart. RTL measures the same distances leftward from the icon's left edge or the
	 * view's right edge. This depends on the icon having been laid out already.
	 */
	private void layoutTitleView(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutTitleView();
			return;
		}
		if (isLayoutRtl()) {
			int iconStart = getWidth() - getPaddingStart();
			int titleMarginStart = mMarginIconTitle12;
			if (null != mIconView && mIconView.getVisibility() != View.GONE) {
				iconStart = mIconView.getLeft();
				titleMarginStart = mMarginIconTitle12;
			}else{
				titleMarginStart  = mItemMarginStart;
			}
			int r =  iconStart - titleMarginStart;
			layoutChild(mTitleView , r - mTitleView.getMeasuredWidth() , r , getMeasuredHeight());
		}else{
			int l =   getPaddingStart();
			int titleMarginStart =  mMarginIconTitle12;
			if (null != mIconView && mIconView.getVisibility() != View.GONE) {
				l = mIconView.getRight();
				titleMarginStart = mMarginIconTitle12;
			}else{
				titleMarginStart  = mItemMarginStart;
			}
			l +=   titleMarginStart;
			layoutChild(mTitleView , l , l +   mTitleView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	/**
	 * With a visible title, the title is laid out again so that the title and subtitle are centred
	 * together as one block inside the row, not counting the increase paddings. The subtitle then
	 * starts at the title's bottom. Example: row 200, title 60, subtitle 40, no increases: the
	 * block top is 50 and the subtitle top is 110.
	 */
	private void layoutSubtitleView() {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutSubtitleView();
			return;
		}
		if (isLayoutRtl()) {
			int r;
			int t;
			// In this RTL branch the local names do not match their roles: l is the lowest allowed
			// left edge, t the subtitle's right edge and r its top.
			int l = getPaddingEnd() + mItemMarginEnd ;
			if(null != mTitleView && mTitleView.getVisibility() != View.GONE){
				t = mTitleView.getRight();
				// 这里的代码是重置标题和描述约束在居中友好
				int height = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight();
				// Same centring formula as layoutChild, applied to the combined height of title
				// and subtitle.
				int offsetPadding = (getMeasuredHeight() - height - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
				 r = offsetPadding;
				 mTitleView.layout(mTitleView.getLeft() , r , t, r +   mTitleView.getMeasuredHeight());
				r = mTitleView.getBottom();
			}else{
				int iconStart =  getWidth() - getPaddingStart();
				int titleMarginStart = mMarginIconTitle12;

				if (null != mIconView && mIconView.getVisibility() != View.GONE) {
					iconStart = mIconView.getLeft();
					titleMarginStart = mMarginIconTitle12;
				}else{
					titleMarginStart  = mItemMarginStart;
				}
				t =  iconStart - titleMarginStart;
				r = mItemIncreasePaddingTop + (getMeasuredHeight() - mSubtitleView.getMeasuredHeight() - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2;
			}
			
			// The left edge starts at the subtitle's natural width and is pushed right past each
			// visible end-side view plus MIDDLE_MARGIN. At the end it is kept no lower than l.
			int maxRight = t - mSubtitleView.getMeasuredWidth();
			if (null != mArrowView && mArrowView.getVisibility() != View.GONE) {
				int maxRight_arrow = mArrowView.getRight() + MIDDLE_MARGIN;
				maxRight = maxRight < maxRight_arrow ? maxRight_arrow : maxRight;
			}
			
			// Under isOS6_0 the custom widget is ignored when the subtitle edge is limited.
			if(!isOS6_0(mContext)){	
				if(null != mCustomWidget && mCustomWidget.getVisibility() != View.GONE){
					int maxRight_widget = mCustomWidget.getRight() + MIDDLE_MARGIN;
					maxRight = maxRight < maxRight_widget ? maxRight_widget : maxRight;
				}
			}
			
			if(null != mSummaryView && mSummaryView.getVisibility() != View.GONE){
				int maxRight_summary = mSummaryView.getRight() + MIDDLE_MARGIN;
				maxRight = maxRight < maxRight_summary ? maxRight_summary : maxRight;
			}
			
			if(null != mSwitchView &&  mSwitchView.getVisibility() != View.GONE){
				int maxRight_switch = mSwitchView.getRight() + MIDDLE_MARGIN;
				maxRight = maxRight < maxRight_switch ? maxRight_switch : maxRight;
			}

			int newLeft = (maxRight < l) ? l : maxRight;
			mSubtitleView.layout(newLeft , r , t, r +   mSubtitleView.getMeasuredHeight());
		}else{
			int r;
			int l;
			// LTR branch: t is the end inset (end padding plus mItemMarginEnd), l the left edge
			// and r the top.
			int t = getPaddingEnd() + mItemMarginEnd ;
			if(null != mTitleView && mTitleView.getVisibility() != View.GONE){
				l = mTitleView.getLeft();
				// 这里的代码是重置标题和描述约束在居中友好
				int height = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight();
				int offsetPadding = (getMeasuredHeight() - height - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2 + mItemIncreasePaddingTop;
				r = offsetPadding;
				mTitleView.layout(l, r, mTitleView.getRight(), r + mTitleView.getMeasuredHeight());
				r = mTitleView.getBottom();
			}else{
				l = getPaddingStart();
				int titleMarginStart = mMarginIconTitle12;
				if (null != mIconView && mIconView.getVisibility() != View.GONE) {
					l = mIconView.getRight();
					titleMarginStart = mMarginIconTitle12;
				}else{
					titleMarginStart  = mItemMarginStart;
				}
				
				l = l + titleMarginStart;
				r = mItemIncreasePaddingTop + (getMeasuredHeight() - mSubtitleView.getMeasuredHeight() - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2;
			}
			
			// The right edge starts at the natural width and is pulled left to stay MIDDLE_MARGIN
			// clear of each visible arrow, summary, switch and, outside OS6, custom widget. At the
			// end it is kept no further right than the end inset.
			int minRight = l + mSubtitleView.getMeasuredWidth();
			if (null != mArrowView && mArrowView.getVisibility() != View.GONE) {
				int minRight_arrow = mArrowView.getLeft() - MIDDLE_MARGIN;
				minRight = minRight > minRight_arrow ? minRight_arrow : minRight;
			}
			
			if(!isOS6_0(mContext)){	
				if(null != mCustomWidget && mCustomWidget.getVisibility() != View.GONE){
					int minRight_widget = mCustomWidget.getLeft() - MIDDLE_MARGIN;
					minRight = minRight > minRight_widget ? minRight_widget : minRight;
				}
			}
			
			if(null != mSummaryView && mSummaryView.getVisibility() != View.GONE){
				int minRight_summary = mSummaryView.getLeft() - MIDDLE_MARGIN;
				minRight = minRight > minRight_summary ? minRight_summary : minRight;
			}
			
			if(null != mSwitchView && mSwitchView.getVisibility() != View.GONE){
				int minRight_switch = mSwitchView.getLeft() - MIDDLE_MARGIN;
				minRight = minRight > minRight_switch ? minRight_switch : minRight;
			}
			
			int newRight = (minRight > getWidth() - t) ? getWidth() - t : minRight;
			mSubtitleView.layout(l, r, newRight, r + mSubtitleView.getMeasuredHeight());
		}
	}
	
	/**
	 * The summary ends SUMMARY_WIDGET_MARGIN_10 before the first visible one of arrow, custom
	 * widget and switch, checked in that order. With none of them visible, it ends mItemMarginEnd
	 * inside the end padding.
	 */
	private void layoutSummaryView(){
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutSummaryView();
			return;
		}
		if (isLayoutRtl()) {
			int r;
			int l;
			if(null != mArrowView && mArrowView.getVisibility() != View.GONE){
				r = mArrowView.getRight();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else if(null != mCustomWidget && mCustomWidget.getVisibility() != View.GONE){
				r = mCustomWidget.getRight();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else if(null != mSwitchView && mSwitchView.getVisibility() != View.GONE){
				r = mSwitchView.getRight();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else{
				// In RTL the end padding is the left offset, so r starts at getPaddingEnd before
				// the margin is added.
				r = getPaddingEnd();
				l = mItemMarginEnd;
			}
			r += l;
			layoutChild(mSummaryView , r, r +   mSummaryView.getMeasuredWidth(), getMeasuredHeight());
		}else{
			int r = getWidth() - getPaddingEnd();
			int l;
			if(null != mArrowView && mArrowView.getVisibility() != View.GONE){
				r = mArrowView.getLeft();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else if(null != mCustomWidget && mCustomWidget.getVisibility() != View.GONE){
				r = mCustomWidget.getLeft();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else if(null != mSwitchView && mSwitchView.getVisibility() != View.GONE){
				r = mSwitchView.getLeft();
				l = SUMMARY_WIDGET_MARGIN_10;
			}else{
				l = mItemMarginEnd;
			}
			r-=l;
			layoutChild(mSummaryView , r - mSummaryView.getMeasuredWidth() , r , getMeasuredHeight());
		}
	}

	/**
	 * The badge follows the title's end edge at mTitleBadgeMargin and is centred on the title's
	 * measured height, using its LayoutParams size. Without a visible title it is not laid out at
	 * all.
	 */
	private void layoutBadgeView() {
		if (!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutBadgeView();
			return;
		}
		if (isLayoutRtl()) {
			ViewGroup.LayoutParams params = mBadgeView.getLayoutParams();
			if (null != mTitleView && mTitleView.getVisibility() != View.GONE) {
				int r = mTitleView.getLeft() - mTitleBadgeMargin;
				int t = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - params.height) / 2;
				mBadgeView.layout(r - params.width, t, r, t + params.height);
			}
		} else {
			ViewGroup.LayoutParams params = mBadgeView.getLayoutParams();
			if (null != mTitleView && mTitleView.getVisibility() != View.GONE) {
				int l = mTitleView.getRight() + mTitleBadgeMargin;
				int t = mTitleView.getTop() + (mTitleView.getMeasuredHeight() - params.height) / 2;
				mBadgeView.layout(l, t, l + params.width, t + params.height);
			}
		}
	}

	/**
	 * Centres the child in the height left after the increase paddings and returns its measured
	 * width. Example: height 200, child 60, increases 10 and 0 give t = 10 + (200-60-10)/2 = 75.
	 */
	private int layoutChild(View child, int l ,int r , int height) {
        if (!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.layoutChild(child, l, r, height);
        }
		int childHeight = child.getMeasuredHeight();
		int childeWidth = child.getMeasuredWidth();

		//居中布局
		int t = mItemIncreasePaddingTop + (height - childHeight - mItemIncreasePaddingTop - mItemIncreasePaddingBottom) / 2;

		//自定义控件高度为MATCH_PARENT时上下充满
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		// A custom widget with MATCH_PARENT height spans from the top padding to the bottom
		// padding instead of being centred.
		if(child == mCustomWidget && (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT)){
			t = getPaddingTop();
			childHeight = height - getPaddingTop() - getPaddingBottom();
		}
		
		child.layout(l , t, r, t + childHeight);
		return childeWidth;
	}

	/**
	 * The icon sits mItemMarginStart inside the start padding. In RTL it is placed leftward from
	 * the right edge.
	 */
	private void layoutIconView() {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.layoutIconView();
			return;
		}
		int el;
		int pl;

		if(isLayoutRtl()){
			el = getWidth() - getPaddingStart() - mItemMarginStart;
			pl = el - mIconView.getMeasuredWidth();
			layoutChild(mIconView, pl, el , getMeasuredHeight());
		}else{
			pl = getPaddingStart() + mItemMarginStart ;
			el =  pl + mIconView.getMeasuredWidth();
			layoutChild(mIconView, pl, el, getMeasuredHeight());
		}
	}

	/**
	 * When the row is selectable, this calls the colour variant with -1, meaning the default
	 * colour. Otherwise it drops the background.
	 */
	@Override
	public void showListItemSelector(){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.showListItemSelector();
            return;
        }
		if(mIsSelectable) {
		showListItemSelector(-1);
	} else {
		setBackground(null);
	}
	}

	@Override
	public void showCardListItemSelector() {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.showCardListItemSelector();
			return;
		}
		showCardListItemSelector(-1,-1);
	}

	/**
	 * <p>可配置高亮选中的颜色，也可以共用，此种样式按压或是焦点时只展示一个card背景</p>
	 * @param clickColorResId	按压时背景颜色
	 * @param cardColorResId	按压松开时背景颜色
	 */
	@Override
	public void showCardListItemSelector(int clickColorResId, int cardColorResId) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.showCardListItemSelector(clickColorResId,cardColorResId);
            return;
        }
		// mIsSelectable is passed as the isCardStyle argument.
		showCardListItemSelector(clickColorResId, cardColorResId,mIsSelectable);
	}

	/**
	 * 可配置高亮选中的颜色，也可以共用，此种样式按压或是焦点时只展示一个card背景
	 *
	 * @param clickColorResId     按压时背景颜色
	 * @param cardColorResId      按压松开时背景颜色
	 * @param isCardStyle         是否配置card样式
	 */
	@Override
	public void showCardListItemSelector(int clickColorResId, int cardColorResId, boolean isCardStyle) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.showCardListItemSelector(clickColorResId,cardColorResId,isCardStyle);
            return;
        }
		// The ids are stored before they are resolved, so onConfigurationChanged can resolve them
		// again after a UI mode change.
		mSelectorClickColorResId = clickColorResId;
		mSelectorCardColorResId = cardColorResId;
		int colorId = ColorUtils2.getColor(mContext, mSelectorClickColorResId); //长按选中颜色
		int cardColorId = ColorUtils2.getColor(mContext, mSelectorCardColorResId); //card颜色
		// The first call makes the row clickable and builds the drawable with the current card
		// style. Later calls only update the style on the existing drawable, so colours set
		// earlier carry over unless they are replaced below.
		if (null == mVListItemSelectorDrawable) {
			setClickable(true);
			mVListItemSelectorDrawable = new ClickFeedbackDrawable(mContext,mCardStyle,isCardStyle);
		} else {
			mVListItemSelectorDrawable.setCardStyle(mCardStyle);
		}
		// A resolved colour of 0, or the global theme, leaves that default colour of the drawable
		// in place.
		if (!mIsGlobalTheme && colorId != 0) {
			mVListItemSelectorDrawable.setPressedColor(ColorStateList.valueOf(colorId));
		}
		if (!mIsGlobalTheme && cardColorId != 0) {
			mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(cardColorId));
		}
		mVListItemSelectorDrawable.setCardStyleEnabled(isCardStyle);
		setBackground(mVListItemSelectorDrawable);
	}

	@Override
	public void showListItemSelector(int clickColor) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.showListItemSelector(clickColor);
            return;
        }
		// Plain selector. -1 means the drawable's default pressed colour. An existing drawable is
		// recoloured only with a real colour and outside the global theme. Each call also resets
		// the card colour through resource id -1 and turns round corners off, which undoes a card
		// setup on the shared drawable.
		if(mIsSelectable) {
			setClickable(true);
			if(null == mVListItemSelectorDrawable) {
				mVListItemSelectorDrawable = clickColor == -1 ? new ClickFeedbackDrawable(mContext): new ClickFeedbackDrawable(mContext,clickColor);
			} else {
				if (!mIsGlobalTheme && clickColor != -1) {
					mVListItemSelectorDrawable.setPressedColor(ColorStateList.valueOf(clickColor));
				}
			}
			mVListItemSelectorDrawable.setCardColor(ColorStateList.valueOf(ColorUtils2.getColor(mContext, -1)));
			mVListItemSelectorDrawable.setRoundCornerEnabled(false);
			setBackground(mVListItemSelectorDrawable);
		} else {
			if(LogUtils2.isDebug) {
				LogUtils2.d("vlistitem_6.0.1.1", "showListItemSelector, but mIsSelectable is false");
			}
			setBackground(null);
		}
	}

	/**
	 * Installs a hover listener that returns the flag. true consumes hover events before the
	 * view's own hover handling, and false lets that handling run. Each call replaces the previous
	 * listener, and there is no style check here.
	 */
	public void forbidHover(boolean canHover) {
		setOnHoverListener(new OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				return canHover;
			}
		});
	}
	
	/**
	 * 设置背景是否展示圆角
	 */
	@Override
	public void setFollowFillet(boolean canFillet) {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.setFollowFillet(canFillet);
			return;
		}
		// Recomputes only when the flag actually changes. Turning it off keeps the current radius.
		if (mFollowSystemRadius != canFillet) {
			mFollowSystemRadius = canFillet;
			updateFillet();
		}
	}

	/*更新圆角矩形*/
	private void updateFillet() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.updateFillet();
            return;
        }
		//判断是否是跟随系统状态
		if (mFollowSystemRadius) {
			int newRadius;
			if ((!CanvasUtils.isNewUiStyle() && OsVersionUtils.getRomVersion(mContext) >= 15.0f) || OsVersionUtils.isVos7(mContext)) {
				newRadius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, mFollowSystemRadius);
			} else {
				int iconStyleNumber = VThemeIconUtils.getSystemFilletLevel();
				switch (iconStyleNumber) {
					case 0:
						newRadius = DensityUtils2.dp2Px(4);
						break;
					case 2:
						newRadius = DensityUtils2.dp2Px(17);
						break;
					case 3:
						newRadius = DensityUtils2.dp2Px(24);
						break;
					default:
						newRadius = DensityUtils2.dp2Px(12);
						break;
				}
			}
			if(LogUtils2.isDebug) {
				LogUtils2.d("vlistitem_6.0.1.1", "newRadius:" + newRadius + " mCurrentRadius:" + mCurrentRadius + " mCardStyle:" + mCardStyle);
			}
			// mCurrentRadius is updated for every row, but corners are pushed only for card rows
			// whose default radius still holds its initial value. Styles 1 and 2 set the first two
			// corner flags, and styles 1 and 3 set the last two, so style 1 rounds all four.
			if (newRadius != mCurrentRadius) {
				mCurrentRadius = newRadius;
				if (mCardStyle != 0) {
					if (mDefaultCardRadius == mDefaultCardRadiusConstant) {
						updateCornerRadius(mCurrentRadius, (mCardStyle == 2 || mCardStyle == 1), (mCardStyle == 2 || mCardStyle == 1),
								(mCardStyle == 3 || mCardStyle == 1), (mCardStyle == 3 || mCardStyle == 1));
					}
				}
			}
		}
	}

	@Override
	public void setIcon(Drawable icon) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setIcon(icon);
            return;
        }
		addIconView();
		mIconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
		mIconView.setImageDrawable(icon);
	}

	@Override
	public void setIconSize(int iconSize) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setIconSize(iconSize);
            return;
        }
		addIconView();
		if (null != mIconView) {
			ViewGroup.LayoutParams params = mIconView.getLayoutParams();
			params.width = params.height = ColorUtils2.dp2Px(iconSize);
			mIconView.setLayoutParams(params);
			mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setTitle(title);
            return;
        }
		super.setTitle(title);
	}

	@Override
	public void setSummary(CharSequence summary) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setSummary(summary);
            return;
        }
		super.setSummary(summary);
	}

	@Override
	public void setBadgeVisible(boolean visible) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setBadgeVisible(visible);
            return;
        }
		// Only showing creates the badge view. Hiding one that was never created does nothing.
		if(visible) {
			addBadgeView();
		}

		if(null != mBadgeView) {
			mBadgeView.setVisibility(visible? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * When both title and subtitle are visible, the title drops its font padding and gets
	 * mTitleSubtitleFontPadding below it. In every other case both are reset to the defaults. The
	 * title's start, top and end padding are always set to 0.
	 */
	@Override
	protected void updateTitlePosition() {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.updateTitlePosition();
            return;
        }
		if(LogUtils2.isDebug) {
			LogUtils2.d("vlistitem_6.0.1.1", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
		}
		if (null != mTitleView && null != mSubtitleView) {
			boolean bothShow = mTitleView.getVisibility() == View.VISIBLE && mSubtitleView.getVisibility() == View.VISIBLE;
			if(LogUtils2.isDebug) {
				LogUtils2.d("vlistitem_6.0.1.1", "updateTitlePosition " + mTitleView.getText() + " allShow");
			}
			if (bothShow) {
				mTitleView.setIncludeFontPadding(false);
				mTitleView.setPadding(0, 0, 0, mTitleSubtitleFontPadding);
			} else {
				mTitleView.setIncludeFontPadding(true);
				mTitleView.setPadding(0, 0, 0, 0);
			}
		} else if (mTitleView != null) {
			mTitleView.setIncludeFontPadding(true);
			mTitleView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	@Deprecated
	public void setTitleAndColor(CharSequence title, ColorStateList color){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setTitleAndColor(title,color);
            return;
        }
		super.setTitleAndColor(title,color);
	}

	@Override
	public void setTitleViewEllipsize(TextUtils.TruncateAt ellipsize) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setTitleViewEllipsize(ellipsize);
            return;
        }
		// Ellipsizing also forces the title to a single line.
		if(null != mTitleView){
			mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(ellipsize);
        }
	}

	/**
	 * The built-in icon view is created if needed only to be removed and replaced by the caller's
	 * view. That view keeps its own id unless it has none (View.NO_ID, -1), is shown, and is added
	 * with default LayoutParams. setIcon and setIconSize then act on the custom view.
	 */
	@Override
	public void setCustomIconView(ImageView icon) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setCustomIconView(icon);
            return;
        }
		addIconView();
		if (null != mIconView) {
			//删掉原有的iconView,用自定义的view替代
			removeView(mIconView);
			mIconView = icon;
			mIconView.setId(mIconView.getId() == -1 ? android.R.id.icon : mIconView.getId());
			mIconView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
			addView(mIconView, layoutParams);
		}
	}

	@Override
	public void setTitleColorResId(int color){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setTitleColorResId(color);
            return;
        }
		super.setTitleColorResId(color);
	}

	@Override
	public void setSummaryColorResId(int color){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setSummaryColorResId(color);
            return;
        }
		super.setSummaryColorResId(color);
	}

	@Override
	public void setSubTitleColorResId(int color){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.setSubTitleColorResId(color);
            return;
        }
		super.setSubTitleColorResId(color);
	}

	/**
	 * <p>是否禁用列表内容视图高度自适应</p>
	 *
	 * <p>默认为false，与mFixedItemHeight配合使用</p>
	 * isDisableHeightAdjust=true 时记录当前测量高度并固定使用该高度
	 *
	 * @param isDisableHeightAdjust true：禁用高度自适应
	 */
	@Override
	public void disableHeightAdjust(boolean isDisableHeightAdjust) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.disableHeightAdjust(isDisableHeightAdjust);
            return;
        }
		this.mDisableHeightAdjust = isDisableHeightAdjust;
		mFixedItemHeight = isDisableHeightAdjust? this.getMeasuredHeight() : 0;
	}

	/**
	 * 配置是否禁用父控件的上下padding
	 * @param isDisablePadding 默认为false
	 */
	@Override
	public void disablePaddingTopAndBottom(boolean isDisablePadding) {
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.disablePaddingTopAndBottom(isDisablePadding);
            return;
        }
		this.mDisablePaddingTopAndBottom = isDisablePadding;
	}

	@Override
	public void disableMinHeight(boolean disableMinHeight){
        if(!isDomesticStyle(mContext)) {
        	mVListContentCompatEx.disableMinHeight(disableMinHeight);
            return;
        }
		this.mDisableMinHeight = disableMinHeight;
	}

	/**
	 * Half of the measured width minus MIDDLE_MARGIN, then minus mItemMarginEnd. For example,
	 * 1080, 24 and 48 give 528 - 48 = 480. There is no style check, and before measurement the
	 * result is negative.
	 */
	public float getWidgetMaxWidth(){
		float maxWidth = getMeasuredWidth() -  MIDDLE_MARGIN ;
		return maxWidth * 0.5f  - mItemMarginEnd;
	}

	/**
	 * 设置是否响应可选中事件，传true则在点击的时候回展示高亮效果，传false则无高亮效果，
	 * 默认为true
	 * @param isSelectable 是否可选中
	 */
	public void setSelectable(boolean isSelectable) {
		if(!isDomesticStyle(mContext)) {
			mVListContentCompatEx.setSelectable(isSelectable);
			return;
		}
		// Only a real change rebuilds the background, through the list selector path, which clears
		// it when the row is not selectable.
		if(mIsSelectable != isSelectable) {
			mIsSelectable = isSelectable;
			showListItemSelector();
		}
	}

	@Override
	public View getSwitchView() {
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getSwitchView();
        }
		return mSwitchView;
	}

	@Override
	public TextView getTitleView() {
        if(!isDomesticStyle(mContext)) {
            return mVListContentCompatEx.getTitleView();
        }
		return mTitleView;
	}

	/**
	 * Renames title and summary views that already exist. Views created later read mNativeId when
	 * they are built. Setting false gives the title R.id.title even when isNativeID(mContext)
	 * chose the platform id at creation. This method does not check isDomesticStyle.
	 */
	public void setNativeId(boolean isNativeId){
		mNativeId = isNativeId;
		if(null != mTitleView){
			mTitleView.setId(mNativeId ? android.R.id.title : R.id.title);
		}
		if(null != mSummaryView){
			mSummaryView.setId(mNativeId ? android.R.id.summary : R.id.summary);
		}
	}

}
