/*
 * Shows a transparent popup with a guide image and an arrow just above an anchor view. The
 * constructor sizes the window for one of two modes (morning or not) and inflates the content.
 * show() reads the anchor's screen position, then posts the actual placement so it runs later on
 * the anchor's UI thread. In morning mode the popup is centred on the anchor and removes itself
 * after 3000 ms through a shared Runnable. dismiss() removes that same Runnable, so closing it by
 * hand cancels the pending timer.
 */
package com.vivo.mirafen.news.hotnews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.display3.DimensionsKtKt;
import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

/**
 * 热点引导弹窗，显示在指定view的上方
 */
public class HotNewsGuidePopWindow extends PopupWindow {
    private static final String TAG = "FromMorningGuideView";
    private ImageView mIvArrowGuide;
    private int mWindowWidth;
    private int mWindowHeight;
    private Context mContext;
    private boolean mTypeFromMorning;
    private Configuration mConfiguration;
    /**
     * A single Runnable instance, so the exact reference posted in show() can be removed in
     * dismiss(); a new lambda at each site would not match.
     */
    private Runnable dismiss = () -> dismiss();

    public HotNewsGuidePopWindow(Context context, boolean typeFromMorning) {
        this.mContext = context;
        this.mTypeFromMorning = typeFromMorning;
        // 设置背景色透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        initialWindowSize();
        initContentView();
    }

    private void initContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // 引入窗口配置文件
        View contentView = inflater.inflate(R.layout.news_popwindow_hot_guide, null);
        contentView.findViewById(R.id.iv_hot_bundle_guide).setVisibility(View.VISIBLE);
        mIvArrowGuide = contentView.findViewById(R.id.iv_hot_arrow_guide);
        mIvArrowGuide.setVisibility(View.VISIBLE);

        // Setting a listener, even an empty one, makes the content view clickable, so taps on the
        // popup are consumed by it.
        contentView.setOnClickListener(v -> {
        });
        // 设置弹出窗体的内容
        setContentView(contentView);
        ReflectUtils2.setNightMode(contentView, 0);
    }

    private void initialWindowSize() {
        // The mode picks the size in dp: 203 x 48 in morning mode and 222 x 40 otherwise, each
        // converted to pixels and kept for the offset math in show().
        mWindowWidth = BaseUtils.dpToPx(mContext, mTypeFromMorning ? 203f : 222f);
        mWindowHeight = BaseUtils.dpToPx(mContext, mTypeFromMorning ? 48f : 40f);
        this.setWidth(mWindowWidth);
        this.setHeight(mWindowHeight);
    }

    @Override
    public void dismiss() {
        // Cancels any pending auto-dismiss so it cannot fire after the popup was already closed by
        // hand.
        getContentView().removeCallbacks(dismiss);
        super.dismiss();
    }

    @SuppressLint("Range")
    public void show(View view) {
        // A null anchor shows nothing and leaves the popup settings untouched.
        if (view == null) {
            return;
        }
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.setAnimationStyle(mTypeFromMorning ? R.style.feedback_pop_from_bottom_to_top_anim : R.style.news_guide_popup_window_anim);
        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        //获得控件在屏幕的绝对位置
        view.getLocationOnScreen(location);

        // The location is captured before the post and is not refreshed. getWidth() is read inside
        // the posted task, after the anchor has had a chance to be laid out.
        view.post(() -> {
            if (mTypeFromMorning) {
                // The configuration is read on the first morning-mode show and reused on later
                // shows.
                if (mConfiguration == null) {
                    mConfiguration = mContext.getResources().getConfiguration();
                }
                //弹窗显示在view正上方，非内屏时偏左一些
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvArrowGuide.getLayoutParams();
                if (DeviceStateUtils.INSTANCE.isInnerScreenByFoldable(mConfiguration)) {
                    layoutParams.setMarginStart(0);
                    // Centres the popup horizontally: x = anchorX + (anchorWidth - windowWidth) /
                    // 2. For example, with anchor x 100, width 300 and window 609, that gives 100
                    // + (-309 / 2) = 100 - 154 = -54. y = anchorY - windowHeight + 14dp, so the
                    // popup overlaps the anchor's top by 14dp.
                    this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] + (view.getWidth() - mWindowWidth) / 2,
                            location[1] - mWindowHeight + BaseUtils.dpToPx(mContext, 14f));
                } else {
                    // Outside the inner screen, the arrow moves right by its start margin and the
                    // window moves 14dp left of centre.
                    layoutParams.setMarginStart(DimensionsKtKt.dimenToPixelSize(mContext, R.dimen.news_dp_24));
                    this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] + (view.getWidth() - mWindowWidth) / 2 - BaseUtils.dpToPx(mContext, 14f),
                            location[1] - mWindowHeight + BaseUtils.dpToPx(mContext, 14f));
                }

                AppLog.debugLegacy(TAG, "start count down and dismiss 3 seconds later");
                //3秒后自动消失
                getContentView().postDelayed(dismiss, 3000);
            } else {
                //弹窗显示在view上方，从view左侧稍向左偏移
                this.showAtLocation(view, Gravity.TOP | Gravity.START, location[0] - BaseUtils.dpToPx(mContext, 13f),
                        location[1] - mWindowHeight - BaseUtils.dpToPx(mContext, 15f));
            }
        });
    }
}
