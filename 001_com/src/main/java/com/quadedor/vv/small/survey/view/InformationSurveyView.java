/*
 * Survey card with a single-choice option list, a submit button and an auto-scroll countdown.
 * Tapping an option updates the selection and cancels the countdown. Submitting closes the card,
 * shows an optional toast, opens the option's link with the video id appended, and reports the
 * choice. For auto-scroll videos, checkAutoDismiss waits 15 s, then counts down 5 s on the button
 * text and closes the card through the listener with false.
 */
package com.quadedor.vv.small.survey.view;

import theme.ColorUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.net.QuestionnaireV2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;
import com.quadedor.vv.small.survey.SurveyDataManager;
import com.quadedor.vv.small.survey.SurveyListener;
import com.quadedor.vv.small.survey.SurveyReporter;
import com.quadedor.vv.small.utils.FullPlayerApi;
import com.quadedor.vv.small.videocontainer.HostEntranceManager;
import com.torviria.core.utils.VViewUtils;

import utils.ToastUtils2;
import utils.ResourceUtils;
import utils.StringUtils2;

import drawable.DrawableFactory;
import listener.OnViewClickListener;

/**
 * 资讯问卷
 */
@SuppressLint("ViewConstructor")
public class InformationSurveyView extends BaseSurveyView {

    protected static final String TAG = "InformationSurveyView";

    /**
     * 调起问卷后延迟 15 s 开始自动滑动倒计时
     */
    private static final long SHOW_AUTO_SCROLL_TIME = 15000L;

    /**
     * 自动滑动倒计时秒数
     */
    protected static final int DEFAULT_DURATION = 5;

    protected LinearLayout mCompleteSelect;

    protected TextView mTitle;

    protected TextView mSelectCountTextView;

    protected View mNextView;

    protected TextView mAutoScrollTextView;

    /**
     * Seconds left in the countdown. Any positive value makes isNeedBlockAutoScroll true, and
     * resetAutoScroll cancels the ticks without changing it.
     */
    protected int mCutDownTime;

    /**
     * Built on first use in updateCountView and reused, so removeCallbacks can cancel the pending
     * tick.
     */
    protected Runnable mCountDownRunnable;

    private boolean mSkipFirstAutoScroll = false;

    //--------------------------------------------------------------------------------
    // runnable
    //--------------------------------------------------------------------------------

    /**
     * 第一次延迟
     */
    private final Runnable mFirstDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // 开始读秒
            // 首次读秒
            mCutDownTime = DEFAULT_DURATION;
            // Shows 5 at once and schedules the first one-second tick.
            updateCountView();
        }
    };

    //--------------------------------------------------------------------------------
    // variable
    //--------------------------------------------------------------------------------

    private SurveyOptionItem selectedItem;

    //--------------------------------------------------------------------------------
    // constructor
    //--------------------------------------------------------------------------------

    public InformationSurveyView(Context context, OnlineVideo onlineVideo, SurveyListener listener, QuestionnaireV2 questionnaireV2) {
        super(context, onlineVideo, listener, questionnaireV2);
    }

    //--------------------------------------------------------------------------------
    // abstract
    //--------------------------------------------------------------------------------

    @Override
    int getLayoutId() {
        return R.layout.information_survey_layout;
    }

    @Override
    void initView() {

        mSelectCountTextView = findViewById(R.id.interest_card_button_text);
        FontTypeFaceUtils.setFontWeight(mSelectCountTextView, 65, 1);
        mRecyclerView = findViewById(R.id.interest_card_recycler_view);
        mTitle = findViewById(R.id.interest_card_page_title);
        FontTypeFaceUtils.setFontWeight(mTitle, 75, 1);
        TextView summary = findViewById(R.id.interest_card_page_subtitle);
        FontTypeFaceUtils.setFontWeight(summary, 55, 1);

        mNextView = findViewById(R.id.interest_card_next);
        mAutoScrollTextView = findViewById(R.id.interest_card_next_text);

        mCompleteSelect = findViewById(R.id.interest_card_button_layout);
        Drawable drawable = DrawableFactory.createRoundDrawable(mContext, 5, ResourceUtils.getColor(R.color.kxk_color_btn_common_text_white_primary_light));
        mCompleteSelect.setBackground(drawable);
        mSelectCountTextView.setTextColor(ColorUtils2.getThemeColor());

        // 创建单列 GridLayoutManager
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(manager);
        // mAdapter is null for survey types other than 1 and 2.
        mRecyclerView.setAdapter(mAdapter);

        VViewUtils.g0(mCompleteSelect);

        mCompleteSelect.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Until an option is selected, a tap on the dimmed button does nothing.
                if (selectedItem == null) return;

                // 关闭问卷
                mListener.onClose(true);

                // 弹出 toast
                if (!StringUtils2.isEmpty(mQuestionnaireV2.toastContent)) {
                    ToastUtils2.showToast(mQuestionnaireV2.toastContent);
                }

                // 触发跳转
                if (!StringUtils2.isEmpty(selectedItem.optionUrl)) {
                    // With no video, an empty content id makes appendContentId return the option
                    // URL unchanged.
                    String url = SurveyDataManager.getInstance().appendContentId(selectedItem.optionUrl, mOnlineVideo == null ? "" : mOnlineVideo.videoId);
                    FullPlayerApi.openUrl(mContext, url, false, "", "");
                }

                // 发送上报
                SurveyReporter.reportSubmit(selectedItem, mQuestionnaireV2, mOnlineVideo);
            }
        });

        // 特殊设置
        if (mQuestionnaireV2 != null && mQuestionnaireV2.investigateQuestionnaire != null) {
            mTitle.setText(mQuestionnaireV2.investigateQuestionnaire.questionnaireTitle);
            // An empty subtitle hides its view; the text is still set below.
            if (StringUtils2.isEmpty(mQuestionnaireV2.investigateQuestionnaire.questionnaireSubTitle)) {
                summary.setVisibility(GONE);
            }
            summary.setText(mQuestionnaireV2.investigateQuestionnaire.questionnaireSubTitle);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    void handleItemClick(SurveyOptionItem optionItem, int position) {
        // The clicked item's selectStatus is read as already set before this call; this loop only
        // clears every other item. For example, with A selected, tapping B with status 1 clears A
        // and selects B. Tapping B again with status 0 leaves nothing selected.
        int size = data.size();

        for (int i = 0; i < size; i++) {
            SurveyOptionItem item = data.get(i);
            if (i == position) {
                if (item.selectStatus == 1) {
                    selectedItem = item;
                } else {
                    selectedItem = null;
                }
            } else {
                item.selectStatus = 0;
            }
        }
        mAdapter.notifyDataSetChanged();
        // Dims the submit button to 30% opacity while nothing is selected.
        mCompleteSelect.setAlpha(selectedItem == null ? .3f : 1);
        // 点击选项时停止自动滑动倒计时
        resetAutoScroll();
    }

    //--------------------------------------------------------------------------------
    // override
    //--------------------------------------------------------------------------------

    @Override
    public void checkAutoDismiss(int time) {
        super.checkAutoDismiss(time);

        // Videos that are not auto-scroll, or a countdown already scheduled, only get the slide
        // text. isStartCutDown stops repeated calls from posting the delay again.
        if (!HostEntranceManager.getInstance().isAutoScrollVideo(mOnlineVideo) || isStartCutDown) {
            mAutoScrollTextView.setText(R.string.kxk_sdk_player_resource_slide);
        } else {
            isStartCutDown = true;
            postDelayed(mFirstDelayRunnable, SHOW_AUTO_SCROLL_TIME);
        }
    }

    /**
     * 问卷是否需要阻塞自动滑动
     */
    public boolean isNeedBlockAutoScroll() {
        // Auto-scroll is held back while an option is chosen or a countdown is running.
        return selectedItem != null || mCutDownTime > 0;
    }

    @Override
    public boolean isOptionSelected() {
        return selectedItem != null;
    }

    @Override
    public void resetAutoScroll() {

        super.resetAutoScroll();

        // 清除倒计时
        if (mCountDownRunnable != null) removeCallbacks(mCountDownRunnable);
        if (mFirstDelayRunnable != null) removeCallbacks(mFirstDelayRunnable);
        // Puts the button text back to the slide label after the pending runnables are removed.
        mAutoScrollTextView.setText(R.string.kxk_sdk_player_resource_slide);
    }

    /**
     * Cancels any pending countdown and posts a fresh 15 s delay, unless an option is selected.
     */
    public void restartAutoScrollCountDown() {
        // 有选项被选中时不重新开始倒计时
        if (isOptionSelected()) return;
        // 记录首次自动滑动已被重置
        if (!mSkipFirstAutoScroll) {
            mSkipFirstAutoScroll = true;
        }
        // Cleared so that a later checkAutoDismiss treats the countdown as not started.
        isStartCutDown = false;
        resetAutoScroll();
        postDelayed(mFirstDelayRunnable, SHOW_AUTO_SCROLL_TIME);
    }

    //--------------------------------------------------------------------------------
    // protected
    //--------------------------------------------------------------------------------

    /**
     * 刷新 ui , 隔 1 秒刷新一次.
     */
    protected void updateCountView() {
        // Each tick lowers the count and calls back here: 5 is shown, then 4, 3, 2, 1 one second
        // apart, and on reaching 0 the card closes about 20 s after the delay was posted.
        if (mCountDownRunnable == null) {
            mCountDownRunnable = () -> {
                mCutDownTime--;
                updateCountView();
            };
        }

        if (mCutDownTime <= 0) {
            // 自动关闭问卷
            mListener.onClose(false);
            // Removes any tick still queued so nothing runs after the close.
            removeCallbacks(mCountDownRunnable);
        } else {
            mAutoScrollTextView.setText(ResourceUtils.getString(R.string.kxk_sdk_player_resource_next, mCutDownTime));
            postDelayed(mCountDownRunnable, 1000);
        }
    }
}
