/*
 * Builds a modal prompt with a top text and two buttons, a normal one and a highlighted one, kept
 * in two copies. Mode 0 shows one layout and any other mode value shows the second; setMode makes
 * exactly one of them visible. Text setters write to both copies. The background, visibility and
 * click setters act only on the copy selected by mMode when they are called, so setMode has to
 * come first for them to reach the right copy. initView rounds the buttons, sets font weights,
 * selects mode 0 and applies default button colours before adding the inflated root.
 */
package com.vivo.video.vp.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import util.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * 视频播放器-模态框
 */

public class VpModalView extends RelativeLayout {

    private RelativeLayout mRoot;
    private RelativeLayout mHorizontalLayout;
    private TextView mHorizontalTopTv;
    private TextView mNormalHorizontalTv;
    private TextView mHighlightHorizontalTv;

    private RelativeLayout mVerticalLayout;
    private TextView mVerticalTopTv;
    private TextView mNormalVerticalTv;
    private TextView mHighlightVerticalTv;

    /**
     * Every mode-dependent method reads this field. 0 selects the horizontal views, and setMode
     * treats any other value as vertical.
     */
    private int mMode = 0; // value:0 横屏、1 竖屏;

    public VpModalView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching and added by the addView call at the end of this method,
        // after all lookups and styling are done.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_modal_layout, this, false);

        mHorizontalLayout = (RelativeLayout) mRoot.findViewById(R.id.vp_modal_horizontal_view);
        mVerticalLayout = (RelativeLayout) mRoot.findViewById(R.id.vp_modal_vertical_view);

        mHorizontalTopTv = (TextView) mRoot.findViewById(R.id.vp_modal_horizontal_txt);
        mNormalHorizontalTv = (TextView) mRoot.findViewById(R.id.vp_modal_horizontal_normal);
        mHighlightHorizontalTv = (TextView) mRoot.findViewById(R.id.vp_modal_horizontal_highlight);
        mVerticalTopTv = (TextView) mRoot.findViewById(R.id.vp_modal_vertical_txt);
        mNormalVerticalTv = (TextView) mRoot.findViewById(R.id.vp_modal_vertical_normal);
        mHighlightVerticalTv = (TextView) mRoot.findViewById(R.id.vp_modal_vertical_highlight);

        // 设置圆角
        RoundCornerUtils.postRoundOutline(mNormalHorizontalTv, 102);
        RoundCornerUtils.postRoundOutline(mHighlightHorizontalTv, 102);
        RoundCornerUtils.postRoundOutline(mNormalVerticalTv, 101);
        RoundCornerUtils.postRoundOutline(mHighlightVerticalTv, 101);

        // 设置字体样式
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mHorizontalTopTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mNormalHorizontalTv, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mHighlightHorizontalTv, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mVerticalTopTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mNormalVerticalTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mHighlightVerticalTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        // Mode 0 is set before the colours, so the two default backgrounds land only on the
        // horizontal buttons. The vertical buttons get no colour from here unless a colour setter
        // runs again after setMode with a non-zero value.
        setMode(0);
        setNormalBackgroundColor(Color.parseColor("#4DFFFFFF"));
        setHighlightBackgroundColor(Color.parseColor("#FFFFFF"));

        addView(mRoot);
    }

    /**
     * Only mode 1 returns the vertical top text; 0 and every other value return the horizontal
     * one.
     */
    public TextView getTopTv() {
        if (mMode == 1) {
            return mVerticalTopTv;
        }
        return mHorizontalTopTv;
    }

    public void setHighlightBackgroundColor(int color) {
        // The drawable is fetched from resources and recoloured on each call, then set only on the
        // highlighted button of the current mode.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_modal_active_bg);
        drawable.setColor(color);
        if (mMode == 0) {
            mHighlightHorizontalTv.setBackground(drawable);
        } else {
            mHighlightVerticalTv.setBackground(drawable);
        }
    }

    /**
     * The text goes to both orientations so it survives a later setMode. If either view is
     * missing, neither is written.
     */
    public void setHighlightBtnText(String btnText) {
        if (mHighlightHorizontalTv == null || mHighlightVerticalTv == null) {
            return;
        }
        mHighlightHorizontalTv.setText(btnText);
        mHighlightVerticalTv.setText(btnText);
    }

    /**
     * Besides showing or hiding the highlighted button, this sets the normal button's right margin
     * to 26 dp while the highlighted one is visible and to 0 while it is gone. The left, top and
     * bottom margins are read back and kept unchanged.
     */
    public void setHighlightBtnVisible(boolean visible) {
        if (mMode == 0) {
            if (visible) {
                mHighlightHorizontalTv.setVisibility(VISIBLE);
                // The cast assumes the button's parent is a RelativeLayout, as in the inflated
                // layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNormalHorizontalTv.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        DimensionUtils.dpToPx(getContext(), 26f), layoutParams.bottomMargin);
                mNormalHorizontalTv.setLayoutParams(layoutParams);
            } else {
                mHighlightHorizontalTv.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNormalHorizontalTv.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        DimensionUtils.dpToPx(getContext(), 0f), layoutParams.bottomMargin);
                mNormalHorizontalTv.setLayoutParams(layoutParams);
            }
        } else {
            if (visible) {
                mHighlightVerticalTv.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNormalVerticalTv.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        DimensionUtils.dpToPx(getContext(), 26f), layoutParams.bottomMargin);
                mNormalVerticalTv.setLayoutParams(layoutParams);
            } else {
                mHighlightVerticalTv.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mNormalVerticalTv.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        DimensionUtils.dpToPx(getContext(), 0f), layoutParams.bottomMargin);
                mNormalVerticalTv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Only switches which layout is visible. Colours, visibility and listeners set on the other
     * copy are not carried over; texts match only because their setters write both copies.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode == 0) {
            mHorizontalLayout.setVisibility(VISIBLE);
            mVerticalLayout.setVisibility(GONE);
        } else {
            mHorizontalLayout.setVisibility(GONE);
            mVerticalLayout.setVisibility(VISIBLE);
        }
    }

    public void setNormalBackgroundColor(int color) {
        // Same pattern as setHighlightBackgroundColor, using the normal-button drawable and
        // touching only the current mode's normal button.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_modal_normal_bg);
        drawable.setColor(color);
        if (mMode == 0) {
            mNormalHorizontalTv.setBackground(drawable);
        } else {
            mNormalVerticalTv.setBackground(drawable);
        }
    }

    public void setNormalBtnText(String btnText) {
        if (mNormalHorizontalTv == null || mNormalVerticalTv == null) {
            return;
        }
        mNormalHorizontalTv.setText(btnText);
        mNormalVerticalTv.setText(btnText);
    }

    /**
     * Only the current mode's normal button changes. Unlike setHighlightBtnVisible, no margins are
     * adjusted here.
     */
    public void setNormalBtnVisible(boolean visible) {
        if (mMode == 0) {
            if (visible) {
                mNormalHorizontalTv.setVisibility(VISIBLE);
            } else {
                mNormalHorizontalTv.setVisibility(GONE);
            }
        } else {
            if (visible) {
                mNormalVerticalTv.setVisibility(VISIBLE);
            } else {
                mNormalVerticalTv.setVisibility(GONE);
            }
        }
    }

    /**
     * A null listener is ignored, which leaves any earlier binding in place. The listener is bound
     * only to the highlighted button of the current mode, so the copy in the other mode gets
     * nothing from this call.
     */
    public void setOnHighlightClickListener(final ThrottledClickListener listener) {
        if (listener == null) {
            return;
        }
        if (mMode == 0) {
            ViewClickHelper.bindClick(mHighlightHorizontalTv, mHighlightHorizontalTv, listener);
        } else {
            ViewClickHelper.bindClick(mHighlightVerticalTv, mHighlightVerticalTv, listener);
        }
    }

    /**
     * Same rules as setOnHighlightClickListener, applied to the current mode's normal button.
     */
    public void setOnNormalClickListener(final ThrottledClickListener listener) {
        if (listener == null) {
            return;
        }
        if (mMode == 0) {
            ViewClickHelper.bindClick(mNormalHorizontalTv, mNormalHorizontalTv, listener);
        } else {
            ViewClickHelper.bindClick(mNormalVerticalTv, mNormalVerticalTv, listener);
        }
    }

    /**
     * Like the button text setters, this writes both copies so the prompt reads the same in either
     * mode, and it writes nothing if either view is missing.
     */
    public void setTopText(String text) {
        if (mHorizontalTopTv == null || mVerticalTopTv == null) {
            return;
        }
        mHorizontalTopTv.setText(text);
        mVerticalTopTv.setText(text);
    }

    /**
     * Like the one-argument constructor, this ends in initView, so a view built from XML gets the
     * same mode 0 setup and default colours as one built in code.
     */
    public VpModalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpModalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
