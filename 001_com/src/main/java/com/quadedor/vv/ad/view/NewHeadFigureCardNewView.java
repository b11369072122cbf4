/*
 * Variant of the head-figure ad card with its own layout, close icon, border color, font weights,
 * spacing dimensions and a blurred card root. The base class calls the overridden hooks.
 * updateCardBg and setBlur both act on the card_root view found in the inflated layout, and the
 * blur is applied again after each configuration change. initDisplayHeadFigureView lets the base
 * class build the head figure first, then resets the vertical margins of the six-elements block.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.font.FontTypeFaceUtils;
import utils.BlurHelper;
import utils.ResourceUtils;

public class NewHeadFigureCardNewView extends HeadFigureCardView {

	public NewHeadFigureCardNewView(Context context) {
		this(context, null);
	}

	public NewHeadFigureCardNewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewHeadFigureCardNewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applied after a configuration change; the passed view is ignored by setBlur, which
		// looks up card_root itself.
		setBlur(findViewById(R.id.card_root));
	}

	/**
	 * 设置模糊效果（参数未使用，重新查找 card_root）
	 */
	@Override
	protected void setBlur(View card_root) {
		View cardRoot = findViewById(R.id.card_root);
		if (cardRoot == null) {
			return;
		}
		// The blur radius is converted by BlurHelper.toRadius from 30dp in pixels.
		BlurHelper.applyBlur(cardRoot,
				4,
				BlurHelper.toRadius(ResourceUtils.dp(30.0F)),
				true,
				null);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.kxk_ad_render_ugc_ads_head_figure_card_view_new;
	}

	@Override
	protected Drawable getAdCardCloseDrawable() {
		return ResourceUtils.getDrawable(R.drawable.kxk_ad_render_card_close_icon);
	}

	@Override
	protected int getDefaultIconBorderColor() {
		return ResourceUtils.getColor(R.color.kxk_ad_render_icon_border_color);
	}

	@Override
	protected void updateCardBg(boolean isDarkMode) {
		ThemeManager themeManager = ThemeManager.getInstance();

		boolean isDarkModeStatus = themeManager.isDarkMode();
		int corner = themeManager.getCornerType();
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		backgroundDrawable.setCornerRadius(ResourceUtils.dp(getBgRadius(corner)));
		// Same rule as the default card: the tinted color is used, and this view's own background
		// is set, only when the parameter and ThemeManager both report dark mode.
		if (isDarkMode) {
			int color = ResourceUtils.getColor(R.color.kxk_ad_render_icon_color);
			color = themeManager.tintColor(color);
			if (isDarkModeStatus) {
				backgroundDrawable.setColor(color);
				setBackground(backgroundDrawable);
			} else {
				backgroundDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_icon_color));
			}
		} else {
			backgroundDrawable.setColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
		}
		View cardRoot = findViewById(R.id.card_root);
		if (cardRoot == null) {
			return;
		}
		// The drawable is applied only after the null check, so a layout without card_root keeps
		// its old background.
		cardRoot.setBackground(backgroundDrawable);
		if (cardRoot instanceof RoundRectLayout) {
			((RoundRectLayout) cardRoot).setCornerRadius(ResourceUtils.dp(getBgRadius(corner)));
		}
	}

	/**
	 * Title and icon top margins come from the "_new" dimension resources, while the title bottom
	 * margin reuses the shared resource.
	 */
	@Override
	protected int getCardTitleMargeTop() {
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_top_new);
	}

	@Override
	protected int getCardTitleMargeBottom() {
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_title_margin_bottom);
	}

	@Override
	protected int getCardIconMargeTop() {
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top_new);
	}

	@Override
	protected int getCardDesMargeTop() {
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_subtitle_margin_top_new);
	}

	@Override
	protected void fontSizeLimit() {
		FontTypeFaceUtils.applyFontWeight(mDefaultCardTitleTv, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
		FontTypeFaceUtils.applyFontWeight(mDefaultCardDescTv, FontTypeFaceUtils.FontWeight.REGULAR_400);
	}

	@Override
	protected int getHeadFigureIconMarginTop() {
		// Returns the same dimension as getCardIconMargeTop, so both icon offsets stay equal
		// unless one resource is changed.
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_icon_margin_top_new);
	}

	@Override
	protected int getHeadFigureLayoutHeight() {
		return ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_head_figure_layout_new_height);
	}

	/**
	 * 初始化首图展示，并设置六要素布局的上下边距
	 */
	@Override
	protected void initDisplayHeadFigureView() {
		// The base setup runs first so that the margins set here are not overwritten by it.
		super.initDisplayHeadFigureView();
		View bottomLayout = (FrameLayout) findViewById(R.id.layout_six_elements_root);
		if (bottomLayout == null) {
			return;
		}
		// The cast requires the six-elements root to sit in a FrameLayout parent. Left and right
		// margins are forced to zero, and the top and bottom margins come from the tips
		// dimensions.
		FrameLayout.LayoutParams boratLayoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
		boratLayoutParams.setMargins(0,
				ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_tips_margin_top),
				0,
				ResourceUtils.getDimensionPixelSize(R.dimen.kxk_ad_render_card_tips_margin_bottom));
		// Setting the params back makes the view lay out again with the new margins.
		bottomLayout.setLayoutParams(boratLayoutParams);
	}
}
