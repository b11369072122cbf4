/*
 * Runs the follow and unfollow actions for an uploader on one interest view and spreads the
 * result. A caller passes an InterestUpData to follow, followAtPosition or unfollow. If
 * isSendRequest is true and the user is logged in, the add or delete request goes out through
 * EasyNet. A logged-out user gets only an unconfirmed FollowChangedEvent that echoes the requested
 * state. A confirmed response goes through onFollowChanged, then the optional callback and the
 * detail page host; any failure goes through onFollowError, which reverts the view when needed,
 * shows a toast and may start a login. The upData, position and isFollowing fields are set by the
 * public entry points and read later by the asynchronous network callbacks.
 */
package com.quadedor.vv.online.interest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import event.InterestRefreshEvent;

import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.interest.network.input.InterestAddInput;
import com.quadedor.vv.online.interest.network.input.InterestDeleteInput;
import com.quadedor.vv.online.interest.network.output.InterestAddOutput;
import com.quadedor.vv.online.interest.network.output.InterestDeleteOutput;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.net.output.ActivityTaskCompleteRemind;
import com.quadedor.vv.report.alg.data.ActionUploader;
import com.quadedor.vv.report.thirdparty.bean.ThirdFollowBean;

import utils.UserAgentUtil;
import utils.ToastUtils2;
import utils.ResourceUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import host.DetailPageHost;

import interest.FollowChangedEvent;

import algreport.AlgReportManager;

import interestapi.InterestUrls;

import loginreport.ReportTracker;

import account.CacheManager;
import account.CacheState;

import thirdreport.ThirdFollowReporter;

/**
 * 功能：控制中心，控制关注行为.
 */
@SuppressFBWarnings({ "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD" })
public class ControlInterest {
    // Replaced on every follow or unfollow call and read again when a response arrives, so a later
    // call on this instance changes which data a pending callback uses. When null, the request,
    // event and report steps return early.
    private InterestUpData upData;
    private Context context;
    private CommonInterestView interestView;
    private AddCallback addCallback;

    private DeleteCallback deleteCallback;

    // True after follow and false after unfollow; it is only read by followInterest and
    // unfollowInterest to echo back through postFollowResult when the user is logged out.
    private boolean isFollowing;
    // Stays -1 unless followAtPosition sets it; follow and unfollow do not reset it, so a stale
    // value carries into later confirmed FollowChangedEvents.
    private int position = -1;

    // onAddSucceeded runs after a response whose data passes check(). onAddFailed runs after a
    // network failure or after data that is missing or fails check().
    public interface AddCallback {
        public void onAddSucceeded();
        public void onAddFailed();
    }

    // Called in the same way as AddCallback, but for the delete request.
    public interface DeleteCallback {
        public void onDeleteSucceeded();
        public void onDeleteFailed();
    }

    // context is passed to the notification float view and, only when it is an Activity, used to
    // open a login screen; interestView may be null and is then skipped.
    public ControlInterest(Context context, CommonInterestView interestView) {
        this.context = context;
        this.interestView = interestView;
    }

    /**
     * @description 上报视频关注行为
     */
    private void reportInterestAction() {
        if (upData == null) {
            return;
        }
        if (AlgReportManager.getInstance().getReportSession() == null ) {
            return;
        }
        String interestId = upData.interestId;
        String interestType = upData.interestType;
        // interestType must be empty or numeric here, because Integer.parseInt throws
        // NumberFormatException on other text; only a value that parses to 13 keeps the measured
        // stay time.
        boolean isSpecialTopRight = !TextUtils.isEmpty(interestType) && Integer.parseInt(interestType) == 13;
        long loadTime = AlgReportManager.getInstance().getLoadTime(interestId);
        // Example: loadTime 1000 and current time 4000 give loadPeriod 3000 for type 13, while any
        // other type sends 0.
        long loadPeriod = System.currentTimeMillis() - loadTime;
        if (!isSpecialTopRight) {
            // 如果不是特殊话题来源，则停留时长默认为0
            loadPeriod = 0;
        }
        int sortIndex = AlgReportManager.getInstance().getSortIndex(interestId);
        ActionUploader action = AlgReportManager.getInstance().createAction(interestId, loadPeriod, sortIndex);
        AlgReportManager.getInstance().reportAction(action);
        // InterestRefreshEvent is posted only when the action was actually reported, that is with
        // upData present and a report session open.
        eventbus.EventBus.c().l(new InterestRefreshEvent());
    }

    /**
     * @description 关注uploader 在 sendFollowRequest 之前对用户是否登录进行判断
     */
    private void followInterest(){
        // When logged out, nothing is sent and neither callback runs; the only effect is the
        // unconfirmed event from postFollowResult.
        if (CacheManager.isLogin()) {
            sendFollowRequest();
        } else {
            postFollowResult(isFollowing);
        }
    }

    /**
     * @description 取消关注uploader 在 sendUnfollowRequest 之前对用户是否登录进行判断
     */
    private void unfollowInterest(){
        if (CacheManager.isLogin()) {
            sendUnfollowRequest();
        } else {
            postFollowResult(isFollowing);
        }
    }

    /**
     * @description 请求关注,取消关注成功后的状态变更
     */
    private void onFollowChanged(boolean follow){
        // This runs before the null check, so AbConfig receives the state even when upData is
        // null.
        AbConfig.getInstance().updateFollowState(follow, upData);

        if(upData == null) {
            return;
        }

        // 发布关注状态改变的消息
        eventbus.EventBus.c().l(new FollowChangedEvent(position, upData.interestId, follow, true));

        // The tracker is updated here, before sendFollowRequest and sendUnfollowRequest call
        // getDigest, so the digest they read already reflects the new state.
        PlayerTracker.getInstance().setFollowed(upData.interestId, follow);

        if(follow){
            reportInterestAction();
        }

        if(follow){
            // Only a confirmed follow asks for the notification permission view; an unfollow skips
            // it.
            DetailPageHost.getInstance().showNotificationPermissionFloatView(context, upData == null ? null : upData.interestName, 2);
        }

        // Runs for both directions, unlike the two follow-only steps above.
        reportThirdPartyFollow(follow);
    }

    /**
     * @description 发送关注,取消关注结果
     * @param follow true 关注 false 取消关注
     */
    private void postFollowResult(boolean follow){
        if(upData == null) {
            return;
        }
        // Uses the constructor without position and with false as the last flag, whereas
        // onFollowChanged passes position and true.
        eventbus.EventBus.c().l(new FollowChangedEvent(upData.interestId, follow, false));
    }

    /**
     * @description 用户关注，取消关注失败
     */
    private void onFollowError(boolean follow, NetException netException){
        // 如果不是通过网络数据回来的状态，需要通过 UI 更新状态
        if(interestView != null && interestView.shouldEffectImmediately()){
            // The view is set to the opposite of the attempted state, so a failed follow shows
            // "not interested" again.
            interestView.setInterested(!follow);
        }
        // Example: code 12003 shows the limit toast, a code outside the listed ones with a
        // non-empty message shows that message, and an empty message falls back to the generic
        // failure text.
        if(netException != null){
            int code = netException.getErrorCode();
            String errorMsg = netException.getErrorMsg();
            if(code == 12003){//12003 已关注uploader达到限制
                ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_toast_up_followed_max_count));
            }else if(code == 12002){//12002 不存在的uploader ID
                ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_toast_up_no_exit));
            }//10009 登录状态过期
            else if(code == 10009){
                ToastUtils2.showToast(R.string.vv_comment_login_failure);
                // Logout comes first, so handleLoginExpired starts a fresh login even when it
                // returns early because there is no usable Activity.
                CacheManager.logout();
                handleLoginExpired();
            }else if(code == 10015){
                ToastUtils2.showToast(R.string.toast_user_invalid);
            }else if(!TextUtils.isEmpty(errorMsg)){
                ToastUtils2.showToast(errorMsg);
            }else{
                ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_toast_up_failed_tips_text));
            }
        }else{
            // This branch is reached on the check() failure paths, which pass a null exception.
            ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_toast_up_failed_tips_text));
        }

        if(upData == null) {
            return;
        }
        // Posts the attempted state, not the reverted one, with the false flag.
        eventbus.EventBus.c().l(new FollowChangedEvent(upData.interestId, follow, false));
    }

    /**
     * @description 上报间接来源的关注及取消关注
     */
    private void reportThirdPartyFollow(boolean isFollow) {
        if (upData == null) {
            return;
        }
        if (!upData.isThirdParty) {
            return;
        }
        // followCount defaults to -1, so an unset count is sent as the text "-1".
        String follow = String.valueOf(upData.followCount);
        String refFrom = "from_others";
        String actionType = isFollow ? "follow" : "unfollow";
        // The bean carries the interest and video ids, the report type and page from
        // InterestReportHelper, sortIndex and the two extra strings; the other slots are null.
        ThirdFollowReporter.report(
                actionType,
                new ThirdFollowBean(
                        upData.interestId,
                        follow,
                        refFrom,
                        null,
                        upData.videoId,
                        null,
                        InterestReportHelper.getTypeForReport(upData.interestType),
                        null, null, upData.sortIndex, InterestReportHelper.getPageForReport(), upData.extraFirst, upData.extraSecond)
        );
    }

    private void sendFollowRequest(){
        if(upData == null){
            return;
        }
        // Builds the add request from interestId and tagId, plus the browser request and follow
        // entrance strings.
        InterestAddInput interestAddInput = new InterestAddInput(upData.interestId, upData.tagId);
        interestAddInput.browserRequestString = upData.browserRequest;
        interestAddInput.followEntrance = upData.followEntrance;
        InterestAddInput.OxygenTouTiaoRequestString oxygen = new InterestAddInput.OxygenTouTiaoRequestString();
        // source is copied only when it is positive, so 0 or a negative value leaves the nested
        // object's default.
        if(upData.source > 0) {
            oxygen.source = upData.source;
        }
        oxygen.videoId = upData.videoId;
        // The nested object travels as a JSON string field, not as a nested body.
        interestAddInput.touTiaoRequestString = JsonUtils.encode(oxygen);
        // Only the follow request carries the user agent.
        interestAddInput.ua = UserAgentUtil.getUserAgent();

        EasyNet.startRequest(InterestUrls.ADD_INTEREST,
                interestAddInput, new INetCallback<InterestAddOutput>() {
                    @Override
                    public void onSuccess(NetResponse<InterestAddOutput> response) {
                        InterestAddOutput interestAddOutput = response.getData();
                        // A response that is present but fails check() is treated as a failure,
                        // and addCallback.onAddFailed is called on that path.
                        if (interestAddOutput != null && interestAddOutput.check()) {
                            // The order matters: events, tracker and reports run before the reward
                            // toast, the callback and the digest refresh.
                            onFollowChanged(true);

                            ActivityTaskCompleteRemind taskCompleteRemind = interestAddOutput.taskCompleteRemind;
                            if(taskCompleteRemind != null){
                                // A reward toast appears only when taskCompleteRemind is present
                                // and completeRemind is true. An empty rewardMsg falls back to the
                                // string resource, and rewardCount is shown as text.
                                if(taskCompleteRemind.completeRemind){
                                    String rewardMsg = !TextUtils.isEmpty(taskCompleteRemind.rewardMsg) ?
                                            interestAddOutput.taskCompleteRemind.rewardMsg : ResourceUtils.getString(R.string.activity_follow_task_finish);
                                    ToastUtils2.showRewardToast(String.valueOf(interestAddOutput.taskCompleteRemind.rewardCount), rewardMsg, interestAddOutput.taskCompleteRemind.imgurl);
                                }
                            }

                            if(addCallback != null){
                                addCallback.onAddSucceeded();
                            }

                            // The digest is read from the tracker after onFollowChanged has
                            // updated it, and only then is the record pushed to the detail page
                            // host with true.
                            upData.interestDigest = PlayerTracker.getInstance().getDigest(upData.interestId, upData.tagId);
                            DetailPageHost.getInstance().updateUploader(upData, true);
                        } else {
                            onFollowError(true, null);
                            if(addCallback != null){
                                addCallback.onAddFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        // A network failure takes the same error path as a bad response, except
                        // that the exception's code and message choose the toast.
                        onFollowError(true, netException);
                        if(addCallback != null){
                            addCallback.onAddFailed();
                        }
                    }
                });
    }

    private void sendUnfollowRequest(){
        if(upData == null){
            return;
        }
        InterestAddInput interestDeleteInput = new InterestDeleteInput(upData.interestId, upData.tagId);
        interestDeleteInput.browserRequestString = upData.browserRequest;
        interestDeleteInput.followEntrance = upData.followEntrance;
        InterestAddInput.OxygenTouTiaoRequestString oxygen = new InterestAddInput.OxygenTouTiaoRequestString();
        // The delete request sends a freshly built nested object with none of its fields filled in
        // from upData, and it carries no user agent.
        interestDeleteInput.touTiaoRequestString = JsonUtils.encode(oxygen);
        EasyNet.startRequest(InterestUrls.DELETE_INTEREST,
                interestDeleteInput, new INetCallback<InterestDeleteOutput>() {
                    @Override
                    public void onSuccess(NetResponse<InterestDeleteOutput> response) {
                        InterestDeleteOutput interestDeleteOutput = response.getData();
                        if (interestDeleteOutput != null && interestDeleteOutput.check()) {
                            onFollowChanged(false);
                            if(deleteCallback != null){
                                deleteCallback.onDeleteSucceeded();
                            }

                            upData.interestDigest = PlayerTracker.getInstance().getDigest(upData.interestId, upData.tagId);
                            // Mirrors the follow success path, but the detail page host receives
                            // false.
                            DetailPageHost.getInstance().updateUploader(upData, false);
                        } else{
                            // As with follow, a failed check() calls
                            // deleteCallback.onDeleteFailed.
                            onFollowError(false,null);
                            if(deleteCallback != null){
                                deleteCallback.onDeleteFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        onFollowError(false, netException);
                        if(deleteCallback != null){
                            deleteCallback.onDeleteFailed();
                        }
                    }
                });
    }

    private void handleLoginExpired() {
        // Returns without opening a login screen unless context is an Activity that is not
        // finishing.
        if(context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
            return;
        }
        // The listener is registered before login is started, so it receives the completion of
        // this login.
        CacheManager.addListener(new CacheManager.CacheListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
                // The listener removes itself on completion or cancel, so it acts at most once for
                // those outcomes, then replays a click on the view's content layout.
                CacheManager.removeListener(this);
                if (interestView != null && interestView.mContentLayout != null) {
                    interestView.mContentLayout.performClick();
                }
            }

            @Override
            public void onCancel() {
                ReportTracker.reportLoginCancel("3");
                CacheManager.removeListener(this);
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onChange(CacheState cacheState) {
            }
        });
        // Opens the login flow with the "uploader" argument and reports that the login screen was
        // shown.
        CacheManager.login((Activity) context, "uploader");
        ReportTracker.reportLoginShow("3");
    }

    // With isSendRequest false, only the fields change and nothing is sent or posted.
    public void follow(InterestUpData upData, boolean isSendRequest) {
        this.upData = upData;

        isFollowing = true;
        if (isSendRequest) {
            followInterest();
        }
    }

    // position must be set before follow runs, because the confirmed event reads it.
    public void followAtPosition(InterestUpData upData, boolean isSendRequest, int position) {
        this.position = position;
        follow(upData, isSendRequest);
    }

    public void unfollow(InterestUpData upData, boolean isSendRequest) {
        this.upData = upData;

        isFollowing = false;
        if (isSendRequest) {
            unfollowInterest();
        }
    }

    public void setAddCallback(AddCallback addCallback) {
        this.addCallback = addCallback;
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }
}
