/*
 * Shows a banner for a video whose appeal failed, with a delete button that opens a deletion
 * confirmation dialog for that video and logs a delayed trace event. The button's click handler
 * reads the video passed to bindData, so bindData must be called before the user can tap delete.
 * The view's Context must be a FragmentActivity, because the dialog is shown through that
 * activity's support fragment manager.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.report.VideoVerifyFailedBannerReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import callback.CloseableView;
import listener.OnViewClickListener;

/**
 * As a CloseableView, it can be handed to the delete dialog as the listener to call back when
 * closing.
 */
public class VideoAppealFailedHintView extends RelativeLayout implements CloseableView {
    private View mRoot;
    private Context mContext;
    private View mDeleteView;
    private OnlineVideo mOnlineVideo;
    private AppealRemoveListener mIRemoveListener;

    public VideoAppealFailedHintView(Context context) {
        this(context,null);
    }

    public VideoAppealFailedHintView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public VideoAppealFailedHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Attaching to this view (third argument true) makes the returned root the view itself, so
        // the lookups below search the inflated children.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_video_detail_appeal_failed_hint_view, this, true);
        mDeleteView = mRoot.findViewById(R.id.delete_btn);
        mDeleteView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // mOnlineVideo comes only from bindData, so a click before binding has no video to
                // read.
                String videoId = mOnlineVideo.getVideoId();
                PersonalWorkDeleteDialogFragment deleteDialogFragment = PersonalWorkDeleteDialogFragment.newInstance(mOnlineVideo.getMetaId(), videoId, "2");
                deleteDialogFragment.setCloseListener(VideoAppealFailedHintView.this);
                // This cast fails at runtime unless the view was created with a FragmentActivity
                // context.
                deleteDialogFragment.showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), "PersonalWorkDeleteDialogFragment");
                VideoVerifyFailedBannerReportBean param = new VideoVerifyFailedBannerReportBean();
                param.videoId = mOnlineVideo.getVideoId();
                // The event is queued only after the dialog is shown, and it carries the same
                // video id passed to the dialog.
                ReportFacade.onTraceDelayEvent("004|025|01|203",param);
            }
        });
    }

    public void bindData(OnlineVideo onlineVideo){
        mOnlineVideo = onlineVideo;

    }

    public void updateView(){

    }

    @Override
    public void closeView() {

    }

    public AppealRemoveListener getIRemoveListener() {
        return null;
    }

    public void setIRemoveListener(AppealRemoveListener iRemoveListener) {

    }

    public interface AppealRemoveListener{

    }
}
