/*
 * Builds in code, on every constructor path, the top bar of the overlay: a title toolbar on the
 * start side and, on the end side, a settings icon with a red dot and a text bubble layered over
 * it, followed by a switch image. The switch image and both badges start hidden; the owner shows
 * them through setSwitchVisibility and updateNewState. Clicks on the settings and switch icons are
 * forwarded to the SettingCallback and SwitchListener set by the owner, and are ignored while none
 * is set.
 */
package com.vivo.mirafen.ui.shareoverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.MiraFenUtils;
import util.MainThreadHandler;
import com.vivo.mirafen.util.ViewHelper;
import compat.ColorResources;

public class OverlaySwitchView extends FrameLayout {
    private VToolbar mToolbar;
    private ImageView mSettingIv;
    private ImageView mSwitchIv;
    private SettingCallback mCallback;
    private SwitchListener mSwitchListener;
    private View mRedDot;
    private TextView mBubbleTv;

    public OverlaySwitchView(Context context) {
        super(context);
        initLayout(context);
    }

    public OverlaySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public OverlaySwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public OverlaySwitchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void checkSettingGuide() {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final int state = MiraFenUtils.getSettingInt(getContext(), "settingoversea_guide");
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateNewState(state == MiraFenSettingProvider.defaultOn, null);
                    }
                });
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLayout(Context context) {
        mToolbar = new VToolbar(context);
        mToolbar.setTitle(getResources().getString(R.string.jovi_home));
        LayoutParams toolbarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        toolbarParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        toolbarParams.setMarginEnd(MiraFenUtils.dp2px(context, 18));
        toolbarParams.setMarginStart(MiraFenUtils.dp2px(context, -8));
        mToolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addView(mToolbar, toolbarParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(linearLayout, layoutParams);

        FrameLayout containerLayout = new FrameLayout(context);
        // A fixed 48 dp height gives the settings icon and its badges one frame to overlap in; the
        // frame only wraps its width.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MiraFenUtils.dp2px(context, 48));
        containerParams.setMarginEnd(MiraFenUtils.dp2px(context, 1));
        containerParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        linearLayout.addView(containerLayout, containerParams);

        mSettingIv = new ImageView(context);
        mSettingIv.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams settingParams = new FrameLayout.LayoutParams(MiraFenUtils.dp2px(context, 24), MiraFenUtils.dp2px(context, 24));
        settingParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // The 20 dp end margin matches the bubble's, so the bubble's end edge lines up with the
        // icon's end edge.
        settingParams.setMarginEnd(MiraFenUtils.dp2px(context, 20));
        containerLayout.addView(mSettingIv, settingParams);

        mRedDot = new View(context);
        mRedDot.setBackgroundResource(R.drawable.app_upgrade_hint);
        mRedDot.setVisibility(View.GONE);
        FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams(
                MiraFenUtils.dp2px(context, 8), MiraFenUtils.dp2px(context, 8));
        // Anchored top-end with a 14 dp end margin and an 8 dp top margin, the 8 dp dot sits over
        // the upper corner of the 24 dp settings icon.
        redParams.setMarginEnd(MiraFenUtils.dp2px(context, 14));
        redParams.gravity = Gravity.END | Gravity.TOP;
        redParams.topMargin = MiraFenUtils.dp2px(context, 8);
        containerLayout.addView(mRedDot, redParams);
        
        mBubbleTv = new TextView(context);
        // The bubble's background is picked once, at construction, from the right-to-left layout
        // state then in effect.
        mBubbleTv.setBackgroundResource(MiraFenUtils.isRtlLayout() ? R.drawable.bubble_tip_bg_rtl : R.drawable.bubble_tip_bg);
        mBubbleTv.setTextColor(ColorResources.getColor(context, R.color.white));
        mBubbleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mBubbleTv.setSingleLine(true);
        mBubbleTv.setGravity(Gravity.CENTER);
        // The extra 4 dp bottom padding lifts the text within the 18 dp bubble height.
        mBubbleTv.setPadding(MiraFenUtils.dp2px(context, 5), 0, MiraFenUtils.dp2px(context, 5), MiraFenUtils.dp2px(context, 4));
        mBubbleTv.setVisibility(View.GONE);
        FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MiraFenUtils.dp2px(context, 18));
        bubbleParams.gravity = Gravity.END | Gravity.TOP;
        bubbleParams.setMarginEnd(MiraFenUtils.dp2px(context, 20));
        containerLayout.addView(mBubbleTv, bubbleParams);

        mSwitchIv = new ImageView(context);
        mSwitchIv.setImageResource(R.drawable.jovi_overlay_switch_icon);
        mSwitchIv.setScaleType(ImageView.ScaleType.FIT_XY);
        mSwitchIv.setContentDescription(getResources().getString(R.string.overlay_switch_description));
        mSwitchIv.setVisibility(View.GONE);
        // Fixed 77 by 48 dp with FIT_XY, so any bitmap given later through updateGoogleLogo is
        // stretched to this box.
        FrameLayout.LayoutParams switchParams = new FrameLayout.LayoutParams(MiraFenUtils.dp2px(context, 77), MiraFenUtils.dp2px(context, 48));
        switchParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        switchParams.setMarginStart(MiraFenUtils.dp2px(context, 4));
        switchParams.setMarginEnd(MiraFenUtils.dp2px(context, 8));
        linearLayout.addView(mSwitchIv, switchParams);
        // The click area is enlarged before the listener is set, for both icons, so taps near the
        // small images still reach them.
        ViewHelper.enlargeClickArea(mSwitchIv);
        mSwitchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchListener != null) {
                    mSwitchListener.onSwitchClick();
                }
            }
        });

        ViewHelper.enlargeClickArea(mSettingIv);
        mSettingIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onSettingClick();
                }
            }
        });
    }

    /**
     * Reports the switch image's visibility, not that of this whole view.
     */
    public int getSwitchVisibility() {
        return mSwitchIv.getVisibility();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setCallback(SettingCallback callback) {
        mCallback = callback;
    }

    public void setSettingRes(int id) {
        mSettingIv.setImageResource(id);
    }

    public void setSwitchListener(SwitchListener switchListener) {
        mSwitchListener = switchListener;
    }

    public void setSwitchVisibility(int visibility) {
        mSwitchIv.setVisibility(visibility);
    }

    public void updateGoogleLogo(Bitmap bitmap) {
        mSwitchIv.setImageBitmap(bitmap);
    }

    /**
     * The badges never show together. With isNew, an empty or null tip shows the red dot, and any
     * other tip shows the bubble with that text. Without isNew, both are hidden, whatever the tip.
     */
    public void updateNewState(boolean isNew, String bubbleTip) {
        if (isNew) {
            if (TextUtils.isEmpty(bubbleTip)) {
                mBubbleTv.setVisibility(View.GONE);
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                mRedDot.setVisibility(View.GONE);
                mBubbleTv.setVisibility(View.VISIBLE);
                mBubbleTv.setText(bubbleTip);
            }
        } else {
            mRedDot.setVisibility(View.GONE);
            mBubbleTv.setVisibility(View.GONE);
        }
    }

    public interface SettingCallback {
        void onSettingClick();
    }

    public interface SwitchListener {
        void onSwitchClick();
    }
}
