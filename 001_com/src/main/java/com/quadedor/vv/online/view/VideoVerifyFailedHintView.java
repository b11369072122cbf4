/*
 * Shows a review-status banner for one of the user's videos and, when tapped, opens a web page
 * explaining the review result. bindData stores the video and a personal-work type code, then sets
 * the icon, text and detail arrow for that code. On a tap, unless the type is 5 or no video is
 * bound, the video's current state is queried over the network. The response chooses the page:
 * status 3 opens the review list page, and any other status opens the reason page, with the title,
 * cover, publish time and suspect type packed into a Bundle for the web view route.
 */
package com.quadedor.vv.online.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.AccusationUrls;
import com.quadedor.vv.online.net.input.VideoStateQueryInput;
import com.quadedor.vv.online.net.output.VideoStateQueryOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import com.vivo.mirafen.basemodules.util.ToastUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.DateUtils2;

import java.util.List;

import router.Router;

import listener.OnViewClickListener;

public class VideoVerifyFailedHintView extends RelativeLayout{
    /**
     * The reason page receives the video's details through the Bundle, while the review list page
     * below is opened with only its URL.
     */
    public static final String AUDIT_REASON_URL = "https://h5.shortvideo.example/shortVideo/examine/index.html#/examineReason?browserStyle=1";
    public static final String AUDIT_DELETE_URL = "https://h5.shortvideo.example/shortVideo/examine/index.html#/examining?page=0&browserStyle=1";
    private View mRoot;
    private Context mContext;
    private ImageView mIcon;
    private TextView mAuditText;
    private ImageView mJumpDetail;
    private OnlineVideo mOnlineVideo;
    /**
     * Personal-work type code set by bindData: 4 is verify failed, 5 is appealing and 6 is private
     * after verification. Other values leave the banner's content unchanged.
     */
    private int mType;
    private VerifyRemoveListener mIRemoveListener;

    public VideoVerifyFailedHintView(Context context) {
        this(context,null);
    }

    public VideoVerifyFailedHintView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoVerifyFailedHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.layout_video_detail_verify_failed_hint_view, this, true);
        mIcon = (ImageView)mRoot.findViewById(R.id.audit_icon);
        mAuditText = (TextView)mRoot.findViewById(R.id.audit_text);
        mJumpDetail = (ImageView)mRoot.findViewById(R.id.audit_jump_detail);
        mRoot.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // no detail page while the appeal is in progress
                if (mType == 5) {
                    return;
                }
                if (mOnlineVideo == null) {
                    return;
                }

                // The request is sent again on every tap. Nothing is cached between taps, so each
                // page opens with the status the server reports at that moment.
                EasyNet.startRequest(AccusationUrls.VIDEO_STATE_QUERY, new VideoStateQueryInput(mOnlineVideo.getVideoId()), new INetCallback<VideoStateQueryOutput>() {
                    @Override
                    public void onFailure(NetException e) {
                        ToastUtils.show(R.string.kxk_sdk_net_exception);
                    }

                    @Override
                    public void onSuccess(NetResponse<VideoStateQueryOutput> response) {
                        // A missing response or missing data gets the same toast as a network
                        // failure, so the user sees one message for both cases.
                        if (response == null || response.getData() == null) {
                            ToastUtils.show(R.string.kxk_sdk_net_exception);
                        } else {
                            int status = response.getData().mStatus;
                            Bundle metaBundle = new Bundle();
                            // status 3 opens the review list page instead of the reason page
                            if (status == 3) {
                                metaBundle.putString("web_view_url",AUDIT_DELETE_URL);
                                Router.open(mContext,"ugcvideo://webview_page",metaBundle);
                                return;
                            }
                            // Any status other than 3 needs the video payload. Without it the tap
                            // does nothing and shows no toast.
                            Videos videos = response.getData().mVideos;
                            if(videos == null){
                                return;
                            }
                            Videos.Basic basic = videos.basic;
                            // Each optional piece falls back separately: a missing basic gives a
                            // null title, and missing or empty covers, or a null first cover, give
                            // a null cover URL. The page still opens in these cases.
                            String title = basic!=null?basic.title:null;
                            List<Cover> covers = videos.cover;
                            String cover = null;
                            if(covers !=null && !covers.isEmpty() && covers.get(0)!=null){
                                cover = videos.cover.get(0).url;
                            }
                            Videos.ViolationInfo violationInfo = videos.mViolationInfo;
                            // Stays 0 when there is no violation info, so the page always gets a
                            // numeric string, for example "0".
                            int suspectType = 0;
                            if(violationInfo != null){
                                suspectType = violationInfo.suspectType;
                            }
                            // The publish time comes from the bound video, not from the server
                            // response, and is formatted as year-month-day hour:minute.
                            String time = DateUtils2.formatTime("yyyy-MM-dd HH:mm",mOnlineVideo.publishTime);
                            metaBundle.putString("web_view_title",title);
                            metaBundle.putString("web_view_url",AUDIT_REASON_URL);
                            metaBundle.putString("video_id",mOnlineVideo.getVideoId());
                            metaBundle.putString("video_cover",cover);
                            metaBundle.putString("publish_time",time);
                            metaBundle.putString("video_suspect_type",String.valueOf(suspectType));
                            Router.open(mContext, "ugcvideo://webview_page", metaBundle);

                        }
                    }
                });
            }
        });
    }

    /**
     * The view updates right away. Calling this again with a new type changes the banner in place.
     */
    public void bindData(OnlineVideo onlineVideo, int personalWorkType){
        mOnlineVideo = onlineVideo;
        mType = personalWorkType;
        updateViewByType();
    }

    private void updateViewByType() {
        switch (mType){
            // appealing
            case 5:
                showAuditButton(GONE);
                mAuditText.setText(ResourceUtils.getString(R.string.video_appealing_text));
                mIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_video_audit_check));
                break;
            // verify failed
            case 4:
                showAuditButton(VISIBLE);
                mAuditText.setText(ResourceUtils.getString(R.string.video_verify_detail_fail));
                mIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_video_audit_fail));
                break;
            // made private after verification
            case 6:
                showAuditButton(VISIBLE);
                mAuditText.setText(ResourceUtils.getString(R.string.video_verify_detail_private));
                mIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_video_audit_fail));
                break;
            // For an unknown type, the text, icon and arrow visibility keep whatever an earlier
            // bind set.
            default:
                break;
        }
        // This runs for every type, including unknown ones. The cast assumes the audit text sits
        // in a RelativeLayout in the inflated layout.
        RelativeLayout.LayoutParams params = (LayoutParams) mAuditText.getLayoutParams();
        params.setMargins(ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_video_detail_audit_text_margin_start),0,0,0);
    }

    private void showAuditButton(int visibility){
        mJumpDetail.setVisibility(visibility);
    }

    public VerifyRemoveListener getIRemoveListener() {
        return null;
    }

    public void setIRemoveListener(VerifyRemoveListener iRemoveListener) {

    }

    public interface VerifyRemoveListener{


    }
}
