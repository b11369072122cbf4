/*
 * Blank-page view that picks its icon drawable by night mode and demo mode and colors its text for
 * dark or light. The light and dark drawable ids and a type are read once from XML in the
 * constructor. applyResource runs from the constructor, on each attach and through ResourceAware;
 * it resolves the drawable, starts it when it is animated, and sets the text color. The shown text
 * is a main line plus an optional second line, kept in two fields and combined whenever either
 * setter runs.
 */
package com.quadedor.vv.baselibrary.view.os;

import theme.ColorUtils2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quadedor.vv.export.R;
import com.torviria.widget.blank.VBlankView;

import util.BlankAnimResources;
import util.DemoModeUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

import skin.ResourceAware;

public class CommonVBlankView extends VBlankView implements ResourceAware {
    /**
     * Fallback drawable for both the light and dark attributes when XML gives none.
     */
    private static final int DEF_ANIM_RES = R.drawable.vv_base_origin_no_data_light;

    private final int mLightAnimRes;
    private final int mDarkAnimRes;

    /**
     * Comes from cvbv_type, default 0; in demo mode 0 selects the primary animation and any other
     * value the secondary one.
     */
    private int mType;

    public CommonVBlankView(Context context) {
        this(context, null);
    }

    public CommonVBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonVBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = null;
        try {
            // Attributes are read only here, so the final ids cannot change later; the array is
            // recycled even if reading throws.
            ta = context.obtainStyledAttributes(attrs, R.styleable.CommonVBlankView);
            mLightAnimRes = ta.getResourceId(R.styleable.CommonVBlankView_cvbv_anim_res_light, DEF_ANIM_RES);
            mDarkAnimRes = ta.getResourceId(R.styleable.CommonVBlankView_cvbv_anim_res_dark, DEF_ANIM_RES);
            mType = ta.getInteger(R.styleable.CommonVBlankView_cvbv_type, 0);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        ViewUtils.applyViewStyle(this);
        applyResource();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

    @Override
    public void applyResource() {
        boolean isDarkMode = ViewUtils.isNightMode(getContext());

        // Night mode picks the dark id. Demo mode overrides both with a shared resource chosen by
        // mType.
        int animResId = isDarkMode ? mDarkAnimRes : mLightAnimRes;
        if (DemoModeUtils.isDemoMode()) {
            animResId = mType == 0 ? BlankAnimResources.getPrimaryAnimRes() : BlankAnimResources.getSecondaryAnimRes();
        }

        View iconView = getIconView();
        ViewUtils.applyViewStyle(iconView);
        // The drawable is used only when the icon is an ImageView and the drawable is an
        // AnimatedVectorDrawable; it is then started.
        if (iconView instanceof ImageView) {
            Drawable drawable = ColorUtils2.getDrawable(animResId);
            if (drawable instanceof AnimatedVectorDrawable) {
                VBlankView.i builder = new VBlankView.i(this);
                builder.q(false);
                builder.h(drawable).a();
                ((AnimatedVectorDrawable) drawable).start();
            }
        }
        getBlankTextView().setTextColor(ResourceUtils.getColor(isDarkMode
                ? R.color.kxk_color_blank_page_text_page_primary_dark
                : R.color.kxk_color_blank_page_text_page_primary_light)
        );
        getBlankTextView().setTextColor(ResourceUtils.getColor(isDarkMode
                ? R.color.kxk_color_blank_page_text_page_secondary_dark
                : R.color.kxk_color_blank_page_text_page_secondary_light)
        );
    }

    /**
     * Both lines are kept, so either setter can rebuild the combined text with the other line's
     * latest value.
     */
    private CharSequence blankText;
    private CharSequence blankAssistText;

    /** The main line of the blank view's text. */
    public void setBlankText(CharSequence text) {
        blankText = text;
        updateBlankText();
    }

    /** A second line under the main one; null removes it. */
    public void setBlankAssistText(CharSequence text) {
        blankAssistText = text;
        updateBlankText();
    }

    /**
     * Example: "No data" with assist "Retry later" shows "No data\nRetry later". A null main line
     * with that assist line shows "\nRetry later". An empty assist line shows the main line alone,
     * and an empty result hides the text view. Nothing happens while the text view is null.
     */
    private void updateBlankText() {
        android.widget.TextView textView = getBlankTextView();
        if (textView == null) {
            return;
        }
        CharSequence text = android.text.TextUtils.isEmpty(blankAssistText) ? blankText
                : android.text.TextUtils.concat(blankText == null ? "" : blankText, "\n", blankAssistText);
        textView.setText(text);
        textView.setVisibility(android.text.TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
