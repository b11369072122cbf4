/*
 * Outlined edit button with a theme-colored 3 dp stroke, a transparent fill and bold theme-colored
 * text. Its width comes from one of two dimensions, chosen by whether a foldable is unfolded. The
 * fold state is read at construction and on each configuration change, and the width is applied on
 * attach and after each such change.
 */
package com.quadedor.vv.baselibrary.view.os;

import theme.ColorUtils2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;

public class CommonEditVButton extends CommonVButton {
	private boolean mInnerScreen;

	public CommonEditVButton(Context context) {
		super(context);
		init(context);
	}

	public CommonEditVButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommonEditVButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mInnerScreen = WindowUtils.isFoldUnfolded();

		int themeColor = ColorUtils2.getThemeColor();

		setStrokeColor(themeColor);
		setStrokeWidth(ResourceUtils.dpToPx(3.0F) );
		setFillColor(Color.TRANSPARENT);
		setFollowSystemFillet(true);

		setTextColor(themeColor);

		FontTypeFaceUtils.setTypefaceByWeight(getButtonTextView(), FontTypeFaceUtils.FontWeight.BOLD_700);
	}

	private void refreshWidth() {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (null != layoutParams) {
			// The unfolded state picks the inner-screen width dimension. The width is written only
			// when layout params already exist.
			layoutParams.width = ResourceUtils.getDimensionPixelSize(mInnerScreen ? R.dimen.kxk_sdk_os_edit_button_width_inner_screen :
					R.dimen.kxk_sdk_os_edit_button_width);
		}

		setLayoutParams(layoutParams);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshWidth();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The fold state is re-read before refreshWidth, so the width follows a fold or unfold
		// reported through this change.
		mInnerScreen = WindowUtils.isFoldUnfolded();
		refreshWidth();
	}
}
