/*
 * Implements ShareService actions on a video: collect and uncollect, privacy changes, pinning and
 * unpinning, feedback and report screens, and the personal work delete dialog. Each network action
 * builds an input object, sends it with EasyNet to an ApiUrls endpoint, shows a toast or dialog
 * for the outcome, and reports the new state through the optional ShareCallback. The other methods
 * pass their arguments on to SmallVideoManager, AccusationUtil or ShareHelper.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.accusation.AccusationUtil;
import com.quadedor.vv.online.event.PersonInfoChangedEvent;
import com.quadedor.vv.online.feedback.FeedbackInput;
import com.quadedor.vv.online.feedback.FeedbackUtil;
import com.quadedor.vv.online.net.input.VideoCollectInput;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.online.view.PersonalWorkDeleteDialogFragment;
import com.quadedor.vv.share.NegativeFeedbackManager;
import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.base.model.FeedbackReportBean;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.network.input.VideoSetPrivateInput;
import com.quadedor.vv.small.network.input.VideoToppingInput;

import utils.MediaPauseHelper;
import utils.ResourceUtils;
import utils.StringUtils2;
import utils.ToastUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import api.ApiUrls;

import eventbus.EventHub;

import logging.Logger;

import player.PlayerStateManager;

import playlet.PlayletParser;

import sharekit.ShareHelper;

import share.ShareCallback;
import share.ShareService;

import tasks.BaseTask;

import videoevents.VideoUncollectEvent;

/**
 * In every network method here, a failure only shows a toast and never calls the listener, so
 * callers see no state change on error.
 */
public class ShareTask extends BaseTask implements ShareService {
    // Type 9 marks playlet content, whose details come as JSON in playletInfo
    private void applyPlayletInfo(String playletInfo, VideoCollectInput videoCollectInput, int type) {
        // For any other type, or an empty playletInfo, the input keeps its playlet fields
        // untouched.
        if (type == 9 && !StringUtils2.isEmpty(playletInfo)) {
            PlayletBean playletBean = JsonUtils.decode(playletInfo, PlayletBean.class);
            videoCollectInput.playletId = playletBean.playletId;
            videoCollectInput.totalNum = playletBean.totalNum;
            videoCollectInput.materialType = playletBean.materialType;
            videoCollectInput.ivideoPlayletId = playletBean.ivideoPlayletId;
        }
    }

    private void showCollectSuccessDialog(final Context context) {
        // The dialog's action button closes the dialog first, then hands the same context to
        // SmallVideoManager.clickCollectAction.
        MediaPauseHelper.showDialog(context, ResourceUtils.getString(R.string.video_collect_success_mirafen), ResourceUtils.getString(R.string.video_collect_action_text_mirafen), new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                MediaPauseHelper.dismissDialog();
                SmallVideoManager.getInstance().clickCollectAction(context);
            }
        });
    }

    /**
     * Needs a Context because success opens a dialog; uncollect only toasts and takes none.
     */
    @Override
    @SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    public void collect(final Context context, final String videoId, String dramaId,
                        String source, String beLikedUserId, final int type, int videoType,
                        String title, String originalUrl, String images, int duration, String beLikedUserName,
                        final String playletInfo, final ShareCallback listener) {
        final VideoCollectInput input = new VideoCollectInput();
        input.videoId = videoId;
        input.source = source;
        input.beLikedUserId = beLikedUserId;
        input.type = type;
        input.videoType = videoType;
        input.dramaId = dramaId;
        input.title = title;
        input.originalUrl = originalUrl;
        input.duration = duration;
        input.beLikedUserName = beLikedUserName;
        input.images = images;
        // The host flag is looked up for this video id when the call is made, not when the request
        // completes.
        input.useHost = PlayerStateManager.getInstance().getUseHost(videoId);

        // Runs after the common fields are set. For example, type 9 with a non-empty playletInfo
        // also sends playletId, totalNum, materialType and ivideoPlayletId.
        applyPlayletInfo(playletInfo, input, type);

        Logger.debug("LikeAndCollect", "collect load");
        // The type picks the endpoint: 9 goes to playletCollect, and any other value, such as 1,
        // goes to videoCollect. uncollect splits the same way.
        EasyNet.startRequest(type == 9 ? ApiUrls.playletCollect : ApiUrls.videoCollect, input, new INetCallback<Object>() {
            public void onSuccess(NetResponse<Object> param1NetResponse) {
                Logger.debug("LikeAndCollect", "collect onSuccess");
                // The local collect state is set to 1 before the listener check, so it changes
                // even when no listener was passed.
                SmallVideoManager.getInstance().ugcUpdateCollectState(videoId, 1, type, PlayletParser.parse(playletInfo));
                // The success dialog and the PersonInfoChangedEvent depend on a listener being
                // present. With a null listener, only the state update above happens.
                if (listener != null){
                    listener.onCollect(1);
                    ShareTask.this.showCollectSuccessDialog(context);
                    EventHub.getDefault().post(new PersonInfoChangedEvent());
                }

            }

            // On failure the local collect state stays as it was.
            public void onFailure(NetException param1NetException) {
                Logger.debug("LikeAndCollect", "collect failure");
                ToastUtils2.show(R.string.video_collect_failed);
            }
        });
    }

    @Override
    @SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    public void uncollect(final String videoId, String dramaId,
                          String source, String beLikedUserId, final int type, int videoType,
                          String title, String originalUrl, String images, int duration, String beLikedUserName,
                          final String playletInfo, final ShareCallback listener) {
        VideoCollectInput input = new VideoCollectInput();
        input.videoId = videoId;
        input.source = source;
        input.beLikedUserId = beLikedUserId;
        input.type = type;
        input.videoType = videoType;
        input.dramaId = dramaId;
        input.title = title;
        input.originalUrl = originalUrl;
        input.duration = duration;
        input.beLikedUserName = beLikedUserName;
        input.images = images;
        input.useHost = PlayerStateManager.getInstance().getUseHost(videoId);

        applyPlayletInfo(playletInfo, input, type);

        EasyNet.startRequest(type == 9 ? ApiUrls.playletUncollect : ApiUrls.videoUncollect, input, new INetCallback<Object>() {
            public void onSuccess(NetResponse<Object> param1NetResponse) {
                // Order on success: toast, PersonInfoChangedEvent, VideoUncollectEvent for this
                // id, listener with 0, and last the local state set to 0. Unlike collect, both
                // events are posted even without a listener.
                ToastUtils2.show(R.string.video_uncollect_success);

                EventHub.getDefault().post(new PersonInfoChangedEvent());

                EventHub.getDefault().post(new VideoUncollectEvent(videoId));

                if (listener != null){
                    listener.onCollect(0);
                }

                SmallVideoManager.getInstance().ugcUpdateCollectState(videoId, 0, type, PlayletParser.parse(playletInfo));
            }

            public void onFailure(NetException param1NetException) {
                ToastUtils2.show(R.string.video_uncollect_failed);
            }
        });
    }

    @Override
    public String tag() {
        return "ShareTask";
    }

    @Override
    public void onInit(Context context) {
        // Hands this instance to NegativeFeedbackManager. This is the only setup the task does at
        // init.
        NegativeFeedbackManager.getInstance().register(this);
    }

    @Override
    public void openFeedback(Context context, int type, String columnId, String columnName, String columnLogo, String columnBg, String columnType, String videoId, String userHeader, String userName, String columnDes,
                             String columnFavourNumber, String status, String text, String image, String scene, String sceneId, String url, String source, String extra, int userScene,
                             FeedbackReportBean dislikeReportBean, boolean fromDislike, NegativeFeedbackEvent feedbackEvent) {
        FeedbackInput feedbackInput = FeedbackUtil.createInput(type, columnId, columnName, columnLogo, columnBg, columnType, videoId, userHeader, userName, columnDes, columnFavourNumber, status, text, image, scene, sceneId, url, source, extra);
        // Dislike flows and type codes 113, 114, 115, 116 and 119 open the editor with
        // from_dislike taken from the flag, from_video false and the feedback event attached.
        // Every other type takes the else branch.
        if (fromDislike || type == 113 || type == 116 || type == 114 || type == 115 || type == 119) {
            Intent intent = new Intent(context, CommonEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("feedback_input", feedbackInput);
            bundle.putBoolean("from_feedback", true);
            bundle.putBoolean("from_dislike", fromDislike);
            bundle.putBoolean("from_video", false);
            bundle.putInt("video_type", userScene);
            bundle.putSerializable("report_data", dislikeReportBean);
            bundle.putSerializable("is_need_feedback_event", feedbackEvent);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // Only this branch catches exceptions from starting the activity and logs them. It
            // marks the screen as play problem feedback with from_video true and sends no feedback
            // event.
            try {
                Bundle bundle = new Bundle();
                bundle.putSerializable("feedback_input", feedbackInput);
                bundle.putBoolean("from_feedback", true);
                bundle.putBoolean("from_play_problem_feedback", true);
                bundle.putBoolean("from_video", true);
                bundle.putInt("video_type", userScene);
                bundle.putSerializable("report_data", dislikeReportBean);
                Intent intent = new Intent(context, CommonEditActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception exception) {
                Logger.printStackTrace(exception);
            }
        }
    }

    @Override
    public void openPlayerModelSetting(Context context, int type, String hint, String relevantResourceId) {
        // Passes straight through to SmallVideoManager without checks.
        SmallVideoManager.getInstance().openPlayerModelSetting(context, type, hint, relevantResourceId);
    }

    @Override
    public void reportNotice(String videoId, String source, int noticeReason) {
        SmallVideoManager.getInstance().reportNoticeInfo(videoId, source, noticeReason);
    }

    @Override
    public void setPrivate(final String videoId, String userId, final ShareCallback listener) {
        VideoSetPrivateInput input = new VideoSetPrivateInput();
        input.videoId = videoId;
        input.userId = userId;
        // -1 is both the status sent for private and the value given to the listener. setPublic
        // uses the same endpoint with 0.
        input.privacyStatus = -1;

        EasyNet.startRequest(ApiUrls.setPrivacyUrl, input, new INetCallback<Object>() {
            public void onSuccess(NetResponse<Object> param1NetResponse) {
                ToastUtils2.show(R.string.video_set_private_success);
                if (listener != null)
                    listener.onPrivacyChanged(-1);
            }

            public void onFailure(NetException param1NetException) {
                ToastUtils2.show(R.string.video_set_private_failed);
            }
        });
    }

    @Override
    public void setPublic(final String videoId, String userId, final ShareCallback listener) {
        VideoSetPrivateInput input = new VideoSetPrivateInput();
        input.videoId = videoId;
        input.userId = userId;
        input.privacyStatus = 0;

        EasyNet.startRequest(ApiUrls.setPrivacyUrl, input, new INetCallback<Object>() {
            public void onSuccess(NetResponse<Object> param1NetResponse) {
                ToastUtils2.show(R.string.video_set_public_success);
                if (listener != null)
                    listener.onPrivacyChanged(0);
            }

            public void onFailure(NetException param1NetException) {
                ToastUtils2.show(R.string.video_set_public_failed);
            }
        });
    }

    @Override
    public void startAccusation(Context context, int type, long startTime, String videoId, int videoDuration,
                                int currentPlayTime, String url, boolean playOnDetail, boolean shouldStartPlay,
                                String currentEpisodeId, String currentPlaylistId, String currentSceneId, String currentConfigId,
                                int totalEpisodes, String source, String accusationSubType, String part,
                                int videoType, String reasonType, String customReason, String reportSource,
                                String images, long pageEnterTime, boolean isFromRecommend, String pushId,
                                int index, String topicName, String topicId, String columnId, String eventCode, String adDisplayIds) {
        // The limit is read from the global config key accusationLimit, with 50 as the default
        // passed to getInt. Once AccusationUtil reports it reached, a dialog is shown and no
        // report screen opens.
        if (AccusationUtil.isLimitReached(ConfigReader.getInt(KxkGlobalConfig.accusationLimit,50))){
            AccusationUtil.showAccusationLimitDialog(context);
        }else {
            // Arguments are passed on in order. isFromRecommend, pushId and index are not
            // forwarded, and the player source for this context is added.
            AccusationUtil.startVideoAccusation(context, type, startTime, videoId, videoDuration,
                    currentPlayTime, url, playOnDetail, shouldStartPlay,
                    currentEpisodeId, currentPlaylistId, currentSceneId, currentConfigId,
                    totalEpisodes, source, accusationSubType, part,
                    videoType, reasonType, customReason, reportSource,
                    images, pageEnterTime, topicName, topicId,
                    SmallVideoManager.getInstance().getPlayerSource(context), columnId, eventCode, adDisplayIds);        }
    }

    @Override
    public void startDislikeAccusation(Context context, DislikeRequest request, String value, String reasonType, String adNo,
                                       String groupId, String source, int userScene, String url, String images) {
        AccusationUtil.startDislikeAccusation(context, request, value, reasonType, adNo,
                groupId, source, userScene, url, images);
    }

    @Override
    public void showPersonalWorkDelete(Context context, final String schemaId, String reportSource,
                                       final int sourceType, int contentType) {
        // A support FragmentManager is needed, so any context that is not a FragmentActivity
        // returns without showing anything.
        if (!(context instanceof FragmentActivity)){
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        String vdeType;
        // vdeType is set only for sourceType 4: contentType 1 gives "2" and any other contentType
        // gives "1". For other source types it stays null.
        if (sourceType == 4){
            vdeType = contentType == 1 ? "2" : "1";
        }else {
            vdeType = null;
        }
        BaseDialogFragment dialogFragment = PersonalWorkDeleteDialogFragment.newInstance(schemaId, reportSource, vdeType);
        dialogFragment.showDialog(fragmentManager, "PersonalWorkDeleteDialogFragment");
    }

    @Override
    public boolean isShareWXMini(String type) {
        return ShareHelper.getInstance().isShareWXMini(type);
    }

    @Override
    public void topVideo(final String videoId, String source, final ShareCallback listener) {
        // Only videoId and source are sent; untopVideo sends the same input type.
        VideoToppingInput input = new VideoToppingInput();
        input.videoId = videoId;
        input.source = source;

        EasyNet.startRequest(ApiUrls.toppingUrl, input, new INetCallback<Integer>() {
            public void onSuccess(NetResponse<Integer> param1NetResponse) {
                // The reply is a number. 0 shows the success toast and reports 1 to the listener.
                // Any other value, such as 3, is put into the video_topping_exceed string and
                // shown as a toast, and the listener is not called.
                Integer data = param1NetResponse.getData();
                if (data.intValue() == 0) {
                    ToastUtils2.show(R.string.video_topping_success);
                    if (listener != null)
                        listener.onTopping(1);
                } else {
                    ToastUtils2.showToast(ResourceUtils.getString(R.string.video_topping_exceed, data));
                }
            }

            public void onFailure(NetException param1NetException) {
                ToastUtils2.show(R.string.video_topping_failed);
            }
        });
    }

    @Override
    public void untopVideo(final String videoId, String source, final ShareCallback listener) {
        VideoToppingInput input = new VideoToppingInput();
        input.videoId = videoId;
        input.source = source;

        EasyNet.startRequest(ApiUrls.untoppingUrl, input, new INetCallback<Object>() {
            public void onSuccess(NetResponse<Object> param1NetResponse) {
                // Unpinning does not read the response data; any success reports 0 to the
                // listener.
                ToastUtils2.show(R.string.video_untopping_success);
                if (listener != null)
                    listener.onTopping(0);
            }

            public void onFailure(NetException param1NetException) {
                ToastUtils2.show(R.string.video_untopping_failed);
            }
        });
    }

}
