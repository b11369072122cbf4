/*
 * Hosts the mini-video list screen: it reads the ArticleBean passed in the launch intent, hands it
 * to a MiniVideoListFragment placed in the fragment container, and wires the back and feedback
 * buttons. The window is kept awake from onCreate until onDestroy. On destroy it reports how long
 * the screen was open, together with the news id and token held by VideoReporter, then resets and
 * releases the shared video singletons. The feedback button is shown only while a network is
 * connected, both at start and through the base class's network callbacks.
 */
package com.vivo.hiboard.video.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.StatisticsReporter;
import com.vivo.mirafen.basemvvm.BaseActivityMvvm;
import com.vivo.mirafen.basemvvm.BaseViewModel;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.video.VideoReporter;
import com.vivo.hiboard.video.VideoViewModelFactory;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.hiboard.video.list.viewModel.MiniVideoLiseBean;

import java.util.HashMap;
import java.util.Map;

public class MiniVideoListActivity extends BaseActivityMvvm<BaseViewModel> implements View.OnClickListener {

    private ImageView backButton;
    private ImageView feedbackButton;
    /**
     * Set in onCreate and compared with endTime in onDestroy to give the visit duration in
     * milliseconds.
     */
    private long startTime;
    private long endTime;
    public ViewGroup guideContainer;
    private MiniVideoListFragment listFragment;
    /**
     * Stays null when the intent is missing or the extra cannot be read; it is passed to the
     * fragment either way.
     */
    private MiniVideoLiseBean.ArticleBean articleBean;
    private IMainAppModuleService mainAppService;

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_mini_video_list_activity;
    }

    @Override
    protected void handleError(Integer integer) {

    }

    @Override
    protected void refreshData() { }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the status bar change comes before the base class's
        // own creation work.
        changeStatusBarWhiteColor();
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setKeepScreenOn(true);
        mainAppService = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.back_btn);
        feedbackButton = findViewById(R.id.feedback_btn);
        guideContainer = findViewById(R.id.guide_container);
        backButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        // Initial visibility follows the current connection; later changes arrive through
        // netWorkAvailable and networkUnavailable.
        feedbackButton.setVisibility(com.kk.taurus.playerbase.utils.NetworkUtils.isNetworkConnected(this) ? View.VISIBLE : View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Reading the parcelable is guarded so a bad extra is logged instead of throwing
                // during view setup; on failure articleBean stays null.
                articleBean = intent.getParcelableExtra("articleBean");
            } catch (Exception e) {
                Logger.error("MiniVideoListActivity", "initView intent error = " + e);
            }
        }
        // A new fragment is created on every initView call and given the bean before it is
        // attached.
        listFragment = MiniVideoListFragment.newInstance();
        listFragment.setArticleBean(articleBean);
        getSupportFragmentManager().a().a(R.id.fragment_container, listFragment, "MiniVideoListFragment").b();
    }

    @Override
    protected Class<BaseViewModel> onBindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected ViewModelProvider.Factory onBindViewModelFactory() {
        return VideoViewModelFactory.getInstance(getApplication());
    }

    @Override
    protected void netWorkAvailable() {
        feedbackButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void networkUnavailable() {
        feedbackButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        Logger.info("MiniVideoListActivity", "onDestroy");
        setKeepScreenOn(false);
        // Duration example: a startTime of 1000 and an endTime of 61000 give 60000 ms, reported
        // under event 00087|035.
        endTime = System.currentTimeMillis();
        // The news id and token are read before reset is called, so the report uses the values
        // VideoReporter held during the visit.
        String newsId = VideoReporter.getInstance().getNewsId();
        Logger.info("MiniVideoListActivity", "duration " + (endTime - startTime) + " news_id " + newsId);
        Map<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("token", VideoReporter.getInstance().getToken());
        params.put("source", "1");
        StatisticsReporter.getInstance().reportDuration(0, "00087|035", params, endTime - startTime);
        VideoReporter.getInstance().reset();
        super.onDestroy();
        // The player, reporter and list tracker are released only after super.onDestroy has run.
        VideoPlayerManager.getInstance().release();
        VideoReporter.getInstance().release();
        VideoListTracker.getInstance().clear();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.feedback_btn) {
            // The feedback action is reported with the id of the item the fragment currently
            // shows, and only then does onFeedbackTapped run.
            VideoReporter.getInstance().reportAction(5, listFragment.getCurrentNewsId());
            onFeedbackTapped();
        }
    }

    /**
     * The home button closes this screen just as the back button does.
     */
    @Override
    protected void onHomeBtnClicked() {
        Logger.info("MiniVideoListActivity", "onHomeBtnClicked");
        finish();
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window; a null window leaves the flag unchanged.
     */
    private void setKeepScreenOn(boolean isKeepScreenOn) {
        Window window = getWindow();
        if (window != null) {
            if (isKeepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public ImageView getFeedbackButton() {
        return feedbackButton;
    }

    public ViewGroup getGuideContainer() {
        return guideContainer;
    }

    /**
     * Called from onClick right after the feedback action has been reported.
     */
    public void onFeedbackTapped() {}
}
