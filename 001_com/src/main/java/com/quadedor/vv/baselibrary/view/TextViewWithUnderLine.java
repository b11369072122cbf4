/*
 * Draws a filled bar beneath the text, across the full measured width, with a height taken from a
 * dimension resource. The bar colour depends on night mode or the `tsv_just_black` attribute.
 * `applyResource` recomputes that colour and then redraws. The constructor also reserves 2 dp of
 * bottom padding, caps the width at 8 ems and sets a typeface built from weight 75 and width 0.
 */
package com.quadedor.vv.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.UgcCommonTextView;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils;

/**
 * 带下划线效果的TextView
 */
public class TextViewWithUnderLine extends UgcCommonTextView {
	/**
	 * Resolved once, when the class is loaded, and shared by every instance.
	 */
	private static final int LINE_HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_ugc_tab_indicator_height);

	private Paint mPaint;
	private boolean mJustBlack;

	public TextViewWithUnderLine(Context context) {
		this(context, null);
	}

	public TextViewWithUnderLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextViewWithUnderLine(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithUnderLine, defStyle, 0);
		// Read before `initPaint`, which uses this flag to pick the colour.
		mJustBlack = typedArray.getBoolean(R.styleable.TextViewWithUnderLine_tsv_just_black, false);
		typedArray.recycle();
		initPaint();
		this.setPadding(0, 0, 0, ResourceUtils.dp2px(2.0F));
		this.setMaxEms(8);
		// 默认字重字宽加粗
		this.setTypeface(FontTypeFaceUtils.getTypefaceByWeightAndWidth(75, 0));
	}

	private void initPaint() {
		// The `Paint` is created once; later calls only refresh its colour.
		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
			mPaint.setStyle(Paint.Style.FILL);
		}
		ViewUtils.adaptNightMode(this);
		int colorId;

		// With `just_black` set, the night colour is used in day mode too.
		if (ViewUtils.isNightMode() || mJustBlack) {
			colorId = R.color.kxk_sdk_text_view_under_line_color;
		} else {
			colorId = R.color.kxk_sdk_text_view_under_line_color_white;
		}

		mPaint.setColor(ResourceUtils.getColor(colorId));
	}

	@Override
	public void applyResource() {
		super.applyResource();
		initPaint();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a measured height of 60 and a `LINE_HEIGHT` of 6 give a bar from y=54 to y=60.
		// It is drawn before `super.onDraw`, so the text paints over it.
		int top = getMeasuredHeight() - LINE_HEIGHT;
		int bottom = getMeasuredHeight();
		int left = 0;
		int right = getMeasuredWidth();
		canvas.drawRect(left, top, right, bottom, mPaint);
		super.onDraw(canvas);
	}
}
