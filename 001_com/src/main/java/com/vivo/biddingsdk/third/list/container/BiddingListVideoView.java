/*
 * Builds, in code, a list-ad card for a third-party video ad. The card has a title at the top, a
 * rounded video area holding a placeholder image and a pause icon, and a bottom bar with the DSP
 * name, an optional description, an action button and a dislike area. The constructor builds the
 * tree with RelativeLayout rules tied to view ids, then applies dark mode and font-size limits.
 * setResource hides the placeholder and the pause icon, and changeNoImageMode shows them again on
 * top. The pre-draw listener is kept in a field so it can be added on each window attach and
 * removed on detach. The playback methods here do nothing.
 */
package com.vivo.biddingsdk.third.list.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.list.view.BaseNativeListChildView;
import com.vivo.adsdk.ads.unified.list.view.ListEndingCardView;
import com.vivo.adsdk.ads.unified.list.view.WHFrameLayout;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.FontSizeLimitUtils;
import com.vivo.adsdk.common.util.ReflectUtils;
import com.vivo.adsdk.common.util.VOpenLog;

/**
 * 第三方聚合视频容器
 */
public class BiddingListVideoView extends BaseNativeListChildView {

    private WHFrameLayout videoContainer;
    private TextView dspNameView;
    private TextView descView;
    private TextView actionButton;
    private ImageView dislikeIcon;
    private BaseRoundImageView videoImage;
    private ImageView pauseIcon;
    private TextView titleView;
    /**
     * Kept in this field so the attach and detach hooks add and remove the same instance.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Returned by getVideoUrl, and compared with the saved URL in getLastProgress.
     */
    private String videoUrl;
    private ListEndingCardView endingCardView;

    /**
     * 构造方法，初始化列表广告组装
     */
    public BiddingListVideoView(Context context, ADModel adModel, boolean isBigImage, String title, String extra, String extra1, String videoUrl, String clickArea, final String renderType) {
        super(context, isBigImage , adModel);
        this.videoUrl = videoUrl;
        // 构造根视图
        ViewGroup.LayoutParams rootParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout root = new RelativeLayout(context);
        // The root sizes to its content; the title and the video container hang off it through the
        // rules below.
        this.addView(root , rootParams);

        // 配置标题
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context,312),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 标题与顶部的间距
        titleParams.topMargin = DensityUtils.dp2px(context, 12.0f);
        titleView = new TextView(getContext());
        titleView.setText(title);
        // 设置视图ID，用作相对布局使用
        titleView.setId(R.id.list_title);
        // 5号字体大小
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DensityUtils.dp2px(context , 5));
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        root.addView(titleView , titleParams);

        // 配置视频容器
        RelativeLayout.LayoutParams videoContainerLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoContainerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule finds the title by the id set above it. Without that id, RelativeLayout
        // could not place the video container under the title.
        videoContainerLayoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        videoContainerLayoutParams.topMargin = DensityUtils.dp2px(context, 6);
        videoContainer = new WHFrameLayout(getContext());
        videoContainer.setRoundRadius(DensityUtils.dp2px(context, 6));
        videoContainer.setId(R.id.list_video_layout);
        videoContainer.setBackground(getResources().getDrawable(R.drawable.vivo_ad_shape_round_6));
        root.addView(videoContainer, videoContainerLayoutParams);

        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoImage = new BaseRoundImageView(getContext());
        videoImage.setRoundRadius(DensityUtils.dp2px(context, 6));
        videoImage.setId(R.id.list_video_layout);
        videoImage.setVisibility(View.VISIBLE);
        videoContainer.addView(videoImage, imageLayoutParams);

        FrameLayout.LayoutParams pauseLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pauseLayoutParams.gravity = Gravity.CENTER;
        pauseIcon = new ImageView(context);
        pauseIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.vivo_ad_video_pause));
        pauseIcon.setVisibility(View.VISIBLE);
        // The pause icon is added after the placeholder image, so it draws on top of it, centred.
        videoContainer.addView(pauseIcon, pauseLayoutParams);

        // 底部信息栏
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 30));
        // The bottom bar has a fixed 30dp height and sits under the video container, found by that
        // container's id.
        bottomLayoutParams.addRule(RelativeLayout.BELOW, videoContainer.getId());
        bottomLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
        RelativeLayout bottom = new RelativeLayout(getContext());
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bottom, bottomLayoutParams);

        // 构建dspView
        RelativeLayout.LayoutParams dspLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dspLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dspLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        dspNameView = new TextView(getContext());
        dspNameView.setId(R.id.list_dsp_name);
        dspNameView.setText(extra1);
        dspNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        dspNameView.setAlpha(0.6f);
        bottom.addView(dspNameView, dspLayoutParams);

        // 构建关闭区域
        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(context, 19), DensityUtils.dp2px(context, 24));
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeViewLayoutParams.bottomMargin = DensityUtils.dp2px(context,7);
        FrameLayout closeView = new FrameLayout(getContext());
        closeView.setId(R.id.list_close_button);
        // A tap anywhere in the 19x24dp close area goes to onCloseClick, not just a tap on the
        // icon.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BiddingListVideoView.this.onCloseClick(view);
            }
        });
        bottom.addView(closeView, closeViewLayoutParams);
        // 关闭图标
        FrameLayout.LayoutParams closeButtonLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dislike icon is pinned to the right edge of the close area and centred vertically,
        // with no right margin.
        closeButtonLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeButtonLayoutParams.rightMargin = 0;
        dislikeIcon = new ImageView(getContext());
        dislikeIcon.setImageResource(R.drawable.vivo_ad_list_dislike_icon);
        closeView.addView(dislikeIcon, closeButtonLayoutParams);

        // 构建按钮标签
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The action button sits left of the close area with a 19dp gap, so closeView needs its id
        // before this rule can resolve.
        buttonLayoutParams.addRule(RelativeLayout.LEFT_OF, closeView.getId());
        buttonLayoutParams.rightMargin = DensityUtils.dp2px(context, 19);
        buttonLayoutParams.bottomMargin = DensityUtils.dp2px(context, 12);
        actionButton = new TextView(context);
        actionButton.setId(R.id.list_ad_btn);
        actionButton.setText(DataProcessUtil.getButtonDefaultText(context , adModel));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        actionButton.setTextColor(Color.parseColor("#456FFF"));
        bottom.addView(actionButton, buttonLayoutParams);
        // 判断是否绘制描述信息
        if (isBigImage) {
            RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context , 181), ViewGroup.LayoutParams.WRAP_CONTENT);
            descLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The description sits between the DSP name and the button, at most 181dp wide, on one
            // line that ends in an ellipsis when cut.
            descLayoutParams.addRule(RelativeLayout.RIGHT_OF, dspNameView.getId());
            descLayoutParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
            descLayoutParams.leftMargin = DensityUtils.dp2px(context, 15);
            descLayoutParams.bottomMargin = DensityUtils.dp2px(context, 12);
            descView = new TextView(context);
            // 相关控件设置
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setMaxLines(1);
            descView.setText(extra);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            descView.setAlpha(0.6f);
            bottom.addView(descView, descLayoutParams);
        }
        ReflectUtils.reflectSetNightMode(dislikeIcon, View.SYSTEM_UI_FLAG_VISIBLE);
        ReflectUtils.reflectSetNightMode(dspNameView, View.SYSTEM_UI_FLAG_VISIBLE);
        // This must come after every child view is created, because changeDarkMode touches the
        // title, the placeholder image, the DSP name, the dislike icon and the description.
        // isDarkMode is inherited.
        changeDarkMode(isDarkMode);
        // This runs last, once the DSP name, description and button text views exist.
        resetFontSizes();
    }





    /**
     * Returns the saved progress only when the saved URL equals this view's videoUrl. For example,
     * with URL A saved at progress 4200, videoUrl A gives 4200 and videoUrl B gives 0. An empty or
     * null videoUrl returns 0 without reading the preferences.
     */
    private int getLastProgress() {
        if (!TextUtils.isEmpty(videoUrl)) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences( "video_pref", Context.MODE_PRIVATE);
            String lastUrl = sharedPreferences.getString("last_play_video_url", "");
            return videoUrl.equals(lastUrl) ? sharedPreferences.getInt("last_play_video_progress", 0) : 0;
        }
        return 0;
    }


    /**
     * 按需限制字体大小
     */

    private void resetFontSizes() {
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), dspNameView, 6);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), descView, 5);
        FontSizeLimitUtils.resetFontsizeIfneeded(getContext(), actionButton, 6);
    }

    /**
     * This view neither stores nor forwards the media listener, and prepare, pause and resume
     * below also do nothing.
     */
    @Override
    public void setMediaListener(MediaListener listener) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public View getEndingCardView() {
        return super.getEndingCardView();
    }

    @Override
    public TextView getEndingCardDownloadView() {
        // endingCardView is never assigned in this class, so null is returned while it is unset.
        return endingCardView != null ? endingCardView.getEndingCardDownloadView() : null;

    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void showDislikeView() {

    }

    @Override
    public void closeDislikeView() {

    }



    /**
     * Removes the listener when the view detaches but keeps the field, so the next attach adds it
     * again; any error is only logged, so detaching cannot throw.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (preDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            }
        } catch (Throwable e) {
            VOpenLog.w("BiddingListVideoView", "onDetachedFromWindow " + e.getMessage());
        }
    }

    /**
     * Adds the stored listener again on every attach, which pairs with its removal on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (preDrawListener != null) {
                getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        } catch (Throwable e) {
            VOpenLog.w("BiddingListVideoView", "onAttachedToWindow " + e.getMessage());
        }
    }

    /**
     * If the view is already attached, the listener is added now, because onAttachedToWindow will
     * not run again until the next attach; otherwise that next attach adds it. Passing null clears
     * the field, so later attach and detach calls skip registration.
     */
    @Override
    public void setOnPreDrawListener(ViewTreeObserver.OnPreDrawListener preDrawListener) {
        this.preDrawListener = preDrawListener;
        if (isAttachedToWindow()) {
            try {
                if (this.preDrawListener != null) {
                    getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
                }
            } catch (Throwable e) {
                VOpenLog.w("BiddingListVideoView", "setOnPreDrawListener " + e.getMessage());
            }
        }
    }

    /**
     * Runs the base class work first, then hides the placeholder image and the pause icon;
     * changeNoImageMode shows them again.
     */
    @Override
    public void setResource() {
        super.setResource();
        videoImage.setVisibility(View.GONE);
        pauseIcon.setVisibility(View.GONE);
    }

    @Override
    public void setButton() {
        // The base class updateButton fills in this view's action button.
        updateButton(actionButton);
    }

    @Override
    public ViewGroup getBiddingVideoView() {
        // The returned frame holds the placeholder image and the pause icon; callers get this
        // container, not a player.
        return videoContainer;
    }

    @Override
    public TextView getButton() {
        return actionButton;
    }

    @Override
    public View getFeedBackShowView() {
        return dislikeIcon;
    }

    /**
     * bringToFront lifts the placeholder image and the pause icon above any children added to
     * videoContainer after them.
     */
    @Override
    public void changeNoImageMode() {
        videoImage.setVisibility(View.VISIBLE);
        videoImage.bringToFront();
        pauseIcon.setVisibility(View.VISIBLE);
        pauseIcon.bringToFront();
    }

    /**
     * The title colour, placeholder background and dislike icon change in both directions. The DSP
     * name and description colours are set only when darkMode is true; in light mode their current
     * colours stay as they are.
     */
    @Override
    public void changeDarkMode(boolean darkMode) {
        titleView.setTextColor(darkMode ? getResources().getColor(R.color.vivo_ad_list_dark_mode_title_color)
                : getResources().getColor(R.color.vivo_ad_list_text_color));
        videoImage.setBackground( darkMode ? getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_dark_mode_drawable)
                : getResources().getDrawable(R.drawable.vivo_ad_list_big_no_image_background_drawable));
        if (darkMode) {
            dspNameView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
        }
        dislikeIcon.setImageResource(darkMode ? R.drawable.vivo_ad_list_dislike_dark_icon : R.drawable.vivo_ad_list_dislike_icon);
        if (darkMode && descView != null) {
            descView.setTextColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_dsp_name_color));
        }
        // The inherited setBottomLine is told the mode as well.
        setBottomLine(darkMode);
    }

    @Override
    public boolean isEndingCardView() {
        return true;
    }


}
