/*
 * A LinearLayout error page for three cases: no connection, a bad network, or a server failure.
 * onFinishInflate finds the icon, tip text and two buttons, styles them for the ROM version, and
 * wires them up. The refresh button reaches the caller's listener only while the network is
 * available, and the other button opens system Settings. setExceptionType then chooses the text,
 * icon and button visibility, and on ROM 13 or later plays the icon's animated vector drawable.
 * setBackgroundResource is redirected to the inner layout rather than this view.
 */
package com.vivo.tipssdk.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tips.util.NetworkUtils2;
import tips.util.TipsLog;
import tips.util.TipsUtil;
import tips.util.UIUtil2;

import com.vivo.tipssdk.R;

/**
 * @file NetworkExceptionView
 *
 * @brief  自定义NetworkExceptionView
 */
public class NetworkExceptionView extends LinearLayout {

    /**
     * Set by setRefreshClickListener; while it is null, refresh clicks do nothing.
     */
    private View.OnClickListener refreshClickListener;
    private TextView refreshButton;
    private TextView setNetworkButton;
    private TextView tipText;
    private LinearLayout exceptionLayout;
    private ImageView iconView;

    public NetworkExceptionView(Context context) {
        this(context, null);
    }

    public NetworkExceptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NetworkExceptionView(Context context, AttributeSet attributeSet,  int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Opens the general Settings screen (ACTION_SETTINGS). FLAG_ACTIVITY_NEW_TASK lets the start
     * work when the context is not an Activity, and a failed launch is logged instead of thrown.
     */
    private void gotoNetworkSettings(Context context) {
        Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(settingsIntent);
        } catch (Exception e) {
            TipsLog.errorWithThrowable("NetworkExceptionView", "gotoNetWorkPage: ", e);
        }
    }

    /**
     * Applies one of two styles. Below ROM 13 the buttons are fixed at 72x24 dp with 12sp text and
     * the tip is 14 dp. From ROM 13 they are 46 dp tall and wrap their content, since -2 is
     * WRAP_CONTENT, with a 72 dp minimum width, 16sp text and a 20sp tip. Nothing changes until
     * both buttons have been found.
     */
    private void updateLayoutForType() {
        if (refreshButton != null && setNetworkButton != null) {
            LayoutParams layoutParamsRefresh =
                    (LayoutParams) refreshButton.getLayoutParams();
            LayoutParams layoutParamsSet =
                    (LayoutParams) setNetworkButton.getLayoutParams();
            // isOdm is true on ROM 13 or later, which selects the second style below.
            boolean isOdm = TipsUtil.isRomVersion13OrLater();
            if (!isOdm) {
                if (tipText != null) {
                    tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                refreshButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                refreshButton.setTextSize(12);
                refreshButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.tips_sdk_more_title_color));
                layoutParamsRefresh.width = TipsUtil.dpToPx(getContext(), 72);
                layoutParamsRefresh.height = TipsUtil.dpToPx(getContext(), 24);

                setNetworkButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv);
                setNetworkButton.setTextSize(12);
                setNetworkButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.tips_sdk_more_title_color));
                layoutParamsSet.width = TipsUtil.dpToPx(getContext(), 72);
                layoutParamsSet.height = TipsUtil.dpToPx(getContext(), 24);
                layoutParamsSet.topMargin = TipsUtil.dpToPx(getContext(), 16);
            } else {
                if (tipText != null) {
                    tipText.setTextSize(20);
                }
                refreshButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv_os);
                refreshButton.setTextSize(16);
                refreshButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.tips_sdk_more_title_color_os));
                layoutParamsRefresh.width = -2;
                refreshButton.setMinWidth(TipsUtil.dpToPx(getContext(), 72));
                layoutParamsRefresh.height = TipsUtil.dpToPx(getContext(), 46);

                setNetworkButton.setBackgroundResource(R.drawable.tips_sdk_bg_network_exception_tv_os);
                setNetworkButton.setTextSize(16);
                setNetworkButton.setTextColor(ContextCompat.getColor(getContext(),
                        R.color.tips_sdk_more_title_color_os));
                layoutParamsSet.width = -2;
                setNetworkButton.setMinWidth(TipsUtil.dpToPx(getContext(), 72));
                layoutParamsSet.height = TipsUtil.dpToPx(getContext(), 46);
                layoutParamsSet.topMargin = TipsUtil.dpToPx(getContext(), 23);
            }

            // The edited params must be set back, so that the buttons request a new layout with
            // the new sizes.
            refreshButton.setLayoutParams(layoutParamsRefresh);
            setNetworkButton.setLayoutParams(layoutParamsSet);
        }
    }

    /**
     * 开始图标动画
     */
    private void startIconAnimation() {
        // Runs only on ROM 13 or later, where the icon is expected to be an
        // AnimatedVectorDrawable. reset() before start() replays the animation from its first
        // frame. Any exception, such as a ClassCastException for another drawable type, is
        // swallowed, so the icon simply stays still.
        try {
            if (!TipsUtil.isRomVersion13OrLater()) {
                return;
            }
            if (iconView != null) {
                AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) iconView.getDrawable();
                drawable.reset();
                drawable.start();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 停止图标动画，如需停止，请调用此接口
     */
    public void stopIconAnimation() {
        // Like startIconAnimation, this is a no-op below ROM 13 or before inflation, and any
        // exception is swallowed.
        try {
            if (!TipsUtil.isRomVersion13OrLater()) {
                return;
            }
            if (iconView != null) {
                AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) iconView.getDrawable();
                drawable.stop();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        exceptionLayout = (LinearLayout) findViewById(R.id.ll_network_exception);
        iconView = (ImageView) this.findViewById(R.id.iv_exception_icon);
        UIUtil2.setViewNightMode(iconView, false);
        // startIconAnimation repeats this check itself, so here the check only skips the call.
        if (TipsUtil.isRomVersion13OrLater()) {
            startIconAnimation();
        }
        refreshButton = (TextView) findViewById(R.id.network_exception_tv_refresh);
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored unless NetworkUtils2 reports a usable network, so the caller's
                // listener only runs when a reload can be attempted.
                if (!NetworkUtils2.isNetworkAvailable(getContext())) {
                    return;
                }
                if (refreshClickListener != null) {
                    refreshClickListener.onClick(view);
                }
            }
        });
        setNetworkButton = (TextView) findViewById(R.id.network_exception_tv_set);
        setNetworkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoNetworkSettings(getContext());
            }
        });
        // The tip text is looked up before updateLayoutForType, which resizes it together with
        // both buttons.
        tipText = (TextView) findViewById(R.id.tv_net_exception_tip);
        updateLayoutForType();
    }

    /**
     * Overridden so the background goes to the inner ll_network_exception layout instead of this
     * view. A call made before inflation is ignored, because exceptionLayout is still null.
     */
    @Override
    public void setBackgroundResource(int id) {
        if (exceptionLayout != null) {
            exceptionLayout.setBackgroundResource(id);
        }
    }

    /**
     * 设置异常界面显示的错误类型
     * @param type 错误类型
     */
    public void setExceptionType(int type) {
        // 3 means server error, 1 means no connection and 2 means network error. Any other value
        // hides the view. This must run after inflation, because the child views are used
        // unchecked. Cases 1 and 2 show the set-network button again, even after type 3 hid
        // it.
        switch (type) {
            case 3:
                setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_server_exception_tip);
                setNetworkButton.setVisibility(View.GONE);
                if (!TipsUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_no_content);
                    // The new drawable is set first, so the animation that is reset and started
                    // belongs to the icon just shown.
                    startIconAnimation();
                }
                break;
            case 1: {
                setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_net_no_connect);
                setNetworkButton.setText(R.string.tips_sdk_set_net);
                setNetworkButton.setVisibility(View.VISIBLE);
                if (!TipsUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_net_no_connect);
                    startIconAnimation();
                }
                break;
            }
            case 2: {
                setVisibility(View.VISIBLE);
                tipText.setText(R.string.tips_sdk_error_net);
                setNetworkButton.setText(R.string.tips_sdk_set_net);
                setNetworkButton.setVisibility(View.VISIBLE);
                if (!TipsUtil.isRomVersion13OrLater()) {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception);
                } else {
                    iconView.setImageResource(R.drawable.tips_sdk_icon_network_exception_os);
                    startIconAnimation();
                }
                break;
            }
            default:
                // Hiding the view does not stop a running icon animation; stopIconAnimation does
                // that.
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置点击网络异常界面刷新按钮的监听事件
     *
     * @param listener 网络异常界面刷新按钮的监听事件
     */
    public void setRefreshClickListener(View.OnClickListener listener) {
        // This can be called before or after inflation, because the click handler reads the field
        // at click time.
        refreshClickListener = listener;
    }
}
