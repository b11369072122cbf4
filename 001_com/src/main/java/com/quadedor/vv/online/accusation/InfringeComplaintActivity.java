/*
 * Activity that hosts the infringement complaint flow in a single fragment container.
 * getIntentData reads the video, reported-user and page-origin extras before initContentView uses
 * them to choose the root fragment. A page origin of "accusation_detail" with a supplied
 * InfringeVideoAccusationInput opens the acceptor-type step directly. Otherwise a new input is
 * built from the extras and the infringe-type step is opened. UI mode changes are rebroadcast over
 * EventBus.
 */
package com.quadedor.vv.online.accusation;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.ui.view.HeaderView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.fragment.AcceptorTypeSelectFragment;
import com.quadedor.vv.online.accusation.fragment.InfringeTypeSelectFragment;
import com.quadedor.vv.online.accusation.net.InfringeVideoAccusationInput;
import com.quadedor.vv.online.util.UgcSupportActivity;

import utils.ResourceUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.EventBus;

import listener.OnViewClickListener;

/**
 * description :侵权投诉
 */
@SuppressFBWarnings(value = {"UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR"})
public class InfringeComplaintActivity extends UgcSupportActivity {

    // Prebuilt request passed in by the caller; it is only used on the "accusation_detail" path.
    private InfringeVideoAccusationInput infringeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infringe_complaint_layout;

    }

    /**
     * 视频id
     */
    private String videoId;

    /**
     * 视频标题
     */
    private String videoTitle;
    /**
     * 视频发表时间
     */
    private long videoPublishTime;
    /**
     * 被举报用户昵称
     */
    private String beReportUserName;
    /**
     * 被举报用户id
     */
    private String beReportUserId;

    /**
     * 哪个页面跳转过来的
     */
    private String pageFrom;

    // Optional report data from the caller; only its source is copied into a newly built request.
    private AccusationData accusationData;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        accusationData = (AccusationData) intent.getSerializableExtra("be_report_accusation_data");
        videoId = intent.getStringExtra("video_id");
        videoTitle = intent.getStringExtra("video_title");
        beReportUserName = intent.getStringExtra("be_report_user_name");
        beReportUserId = intent.getStringExtra("be_report_user_id");
        videoPublishTime = intent.getLongExtra("video_publish_time", 0);
        pageFrom = intent.getStringExtra("infringe_complaint_page_from");
        infringeInput = (InfringeVideoAccusationInput) intent.getSerializableExtra("infringe_input");
    }

    @Override
    protected HeaderView createHeaderView() {
        return new InfringeHeaderView(this);
    }

    /**
     * 获取titleView
     */
    public TextView getTitleView() {
        // Casts the title container to TextView, so the container must be a TextView whenever it
        // is non-null; otherwise the cast throws.
        if (headerView != null && headerView.getTitleContainer() != null) {
            return (TextView) headerView.getTitleContainer();
        }

        return null;
    }

    public void setTitleText(String title) {
        // headerView must already be created; only a missing title text view is tolerated.
        if (headerView.getTitleTextView() != null) {
            headerView.getTitleTextView().setText(title);
        }
    }


    public void setTitleVisible(boolean visible) {
        if (null != headerView.getTitleContainer()) {
            headerView.getTitleContainer().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();


        if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("accusation_detail")
                && infringeInput != null) {
            //从收到的进度详情过来的
            setTitle(R.string.infringement_complaint);
            // Both conditions are needed: "accusation_detail" without an infringeInput falls
            // through to the type-select step.
            loadRootFragment(R.id.fragment_layout, AcceptorTypeSelectFragment.newInstance(infringeInput));
        } else {
            setTitleText(ResourceUtils.getString(R.string.infringement_type));
            // The fragment is loaded only if none is found, so a recreated activity with a
            // restored fragment does not add a second root.
            InfringeTypeSelectFragment fragment = findFragment(InfringeTypeSelectFragment.class);
            if (fragment == null) {
                InfringeVideoAccusationInput input = new InfringeVideoAccusationInput();
                input.videoId = videoId;
                input.title = videoTitle;
                input.accusedNickname = beReportUserName;
                input.publishTime = videoPublishTime;
                input.accusedId = beReportUserId;

                if (accusationData != null) {
                    input.source = accusationData.source;
                }
                loadRootFragment(R.id.fragment_layout, InfringeTypeSelectFragment.newInstance(input));
            }
        }

        if (headerView != null) {
            View rootView = headerView.getRootView();
            if (rootView != null) {
                // A click anywhere on the header's root view acts as back.
                ViewUtils2.setClickWithMantle(rootView, rootView, new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    // Starts at 0, so the first configuration change with any non-zero uiMode posts an event.
    private int lastUiMode;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only real uiMode changes are forwarded; other configuration changes, such as rotation,
        // post nothing.
        if (lastUiMode != newConfig.uiMode) {
            lastUiMode = newConfig.uiMode;
            EventBus.getDefault().post(new UiModeChangeEvent(lastUiMode));
        }
    }
}
