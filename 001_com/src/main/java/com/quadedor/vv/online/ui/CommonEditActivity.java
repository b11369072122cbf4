/*
 * Hosts an edit page whose setup comes from intent extras and shows one of two fragments in the
 * detail container. When "from_accusation" is true it shows an accusation edit fragment; otherwise
 * it shows a common edit fragment that gets every parsed value. initContentView builds the
 * fragment from the fields that getIntentData fills. When the page finishes, onPause posts any
 * negative feedback event that came in the extras to the event bus and to the feedback manager.
 */
package com.quadedor.vv.online.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationEditFragment;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.share.NegativeFeedbackManager;

import utils.ImmersiveUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.ViewUtils;

import java.io.Serializable;

import log.Logger;

public class CommonEditActivity extends BaseActivity {

    /**
     * These fields keep their Java defaults (false, 0, null) when the intent or its extras bundle
     * is missing, because getIntentData then assigns nothing.
     */
    private boolean fromFeedback;
    private boolean fromPlayProblemFeedback;
    private boolean fromVideo;
    private int accusationType;
    private boolean fromDislike;
    private int videoType;
    private FeedbackReportBean reportData;
    private NegativeFeedbackEvent  negativeFeedbackEvent;
    private AccusationData accusationData;
    private FeedbackInput feedbackInput;
    private AccusationCommentParams accusationCommentParams;
    private boolean fromAccusation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_edit_layout;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        updateStatusBarColor();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle =  intent.getExtras();
            if (bundle != null){
                // These defaults apply only to keys absent from a present bundle: fromFeedback and
                // fromVideo default to true, accusationType to 1 and videoType to 0.
                fromFeedback = bundle.getBoolean("from_feedback", true);
                fromPlayProblemFeedback = bundle.getBoolean("from_play_problem_feedback", false);
                fromVideo = bundle.getBoolean("from_video", true);
                accusationType = bundle.getInt("accusation_type", 1);
                videoType = bundle.getInt("video_type", 0);
                fromDislike = bundle.getBoolean("from_dislike",false);
                reportData = (FeedbackReportBean) bundle.getSerializable("report_data");
                Serializable negativeFeedbackEventSerial = bundle.getSerializable("is_need_feedback_event");
                // The instanceof check leaves negativeFeedbackEvent null when the extra is absent
                // or of another type, so nothing is posted later in onPause.
                if( negativeFeedbackEventSerial instanceof  NegativeFeedbackEvent){
                    negativeFeedbackEvent = (NegativeFeedbackEvent ) negativeFeedbackEventSerial;
                }

                accusationData = (AccusationData)bundle.getSerializable("accusation_data");
                feedbackInput = (FeedbackInput) bundle.getSerializable("feedback_input");
                fromAccusation = bundle.getBoolean("from_accusation", false);
                accusationCommentParams = (AccusationCommentParams) bundle.getSerializable("accusation_comment_params");

            }
        }
    }

    @Override
    public void updateSystemUi() {
        // The day colour is the fallback, and night mode swaps in the night variant before it is
        // applied to the status bar.
        int statusBarColor = R.color.vv_base_common_edit_bg;
        boolean isNightMode = ViewUtils.isNightMode();
        if (isNightMode) {
            statusBarColor = R.color.vv_base_common_edit_bg_browser_night;
        }
        ImmersiveUtils.setStatusBarColor(this, ResourceUtils.getColor(statusBarColor));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        if(fromAccusation){
            FragmentManager manager = getSupportFragmentManager();
            // A fragment under this tag can already exist, for example after the activity is
            // recreated, so the back stack is popped once before a fresh fragment is added.
            Fragment existFragment = manager.findFragmentByTag("content_accusation_fragment_tag");
            BaseFragment fragment = existFragment instanceof AccusationEditFragment ? (AccusationEditFragment) existFragment : null;
            if (fragment != null) {
                Logger.info("CommonEditActivity", "accusationEditFragment is exist, pop it.");
                try {
                    // A failing pop is only logged, so the new fragment below is still attached.
                    manager.popBackStack();
                } catch (Exception e) {
                    Logger.error("CommonEditActivity", "accusationEditFragment pop error.");
                }
            }
            AccusationEditFragment accusationEditFragment = AccusationEditFragment.newInstance(accusationData, accusationType, feedbackInput,accusationCommentParams);
            // Reusing the same tag lets the lookup above find this fragment next time;
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            manager.beginTransaction().replace(R.id.detail_container, accusationEditFragment,
                    "content_accusation_fragment_tag").commitAllowingStateLoss();

        } else {
            FragmentManager manager = getSupportFragmentManager();
            Fragment existFragment = manager.findFragmentByTag("question_feedback_fragment_tag");
            BaseFragment fragment = existFragment instanceof CommonEditFragment ? (CommonEditFragment) existFragment : null;
            if (fragment != null) {
                Logger.info("CommonEditActivity", "commonEditFragment is exist, pop it.");
                try {
                    manager.popBackStack();
                } catch (Exception e) {
                    Logger.error("CommonEditActivity", "commonEditFragment pop error.");
                }
            }
            // Receives every parsed extra, including the accusation fields and the negative
            // feedback event, which may be null.
            CommonEditFragment commonEditFragment = CommonEditFragment.newInstance(fromFeedback, fromVideo, accusationData, accusationType, feedbackInput,accusationCommentParams, reportData, fromDislike,fromPlayProblemFeedback,videoType,negativeFeedbackEvent);
            manager.beginTransaction().replace(R.id.detail_container, commonEditFragment,
                    "question_feedback_fragment_tag").commitAllowingStateLoss();

        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is applied again on each configuration change, as well as once at creation.
        WindowUtils.adjustOrientation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before the base class inflates
        // any views.
        setTheme(R.style.LibAppTheme);
        super.onCreate(savedInstanceState);
        WindowUtils.adjustOrientation(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // deliver the pending negative feedback once the page is closing
        if(isFinishing()){
            // Checking isFinishing means a page that only goes to the background sends nothing;
            // the event and the video id are sent only when the page is really leaving.
            if(negativeFeedbackEvent != null){
                eventbus.EventBus.c().l(negativeFeedbackEvent);
                NegativeFeedbackManager.getInstance().onNegativeFeedback(negativeFeedbackEvent.mVideoId);
            }
        }
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is applied again on every resume.
        ImmersiveUtils.setImmersive(this);
    }

}
