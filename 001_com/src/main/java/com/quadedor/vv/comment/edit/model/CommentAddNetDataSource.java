/*
 * Sends a new comment or a reply through EasyNet and turns the response into a CommentAddOutput
 * for the caller. loadData sets the user agent on the input, picks the endpoint from replyType
 * through selectUrl, and sends the object returned by input.clone(). On success it fills fields
 * the server may leave out, using the input and the cached user, hands the result to the callback,
 * then may show a reward toast. On failure, reply types 2 and 3 with error 11002 get a locally
 * built result through onSuccess. Every other failure is passed on tagged with the input's
 * hashcode.
 */
package com.quadedor.vv.comment.edit.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import account.CacheManager;
import config.CommentUrlConfig;
import utils.ToastUtils2;
import utils.UserAgentUtil;

import java.util.UUID;

/**
 * 发送评论/回复评论
 */
public class CommentAddNetDataSource extends BaseDataSource2<CommentAddOutput, CommentAddInput> {

    /**
     * Builds the local result for the 11002 reply case. The id is a fixed prefix, the negated
     * current time in millis, a random UUID and a fixed suffix, so a time of 1000 puts "-1000"
     * after the prefix. Content and hashcode are not set here, unlike the success path.
     */
    private CommentAddOutput buildLocalOutput(CommentAddInput input) {
        CommentAddOutput output = new CommentAddOutput();
        output.commentId = "[VIVO_VIDEO_CLIENT_PK]" + (-System.currentTimeMillis()) + UUID.randomUUID() + "[PK_END]";
        output.avatar = CacheManager.getUserInfo().getAvatar();
        output.nickName = CacheManager.getUserInfo().getNickName();
        output.replyType = input.replyType;
        return output;
    }

    /**
     * replyType 1 goes to the comment endpoint; every other value, including 2, 3 and 0, goes to
     * the reply endpoint.
     */
    private UrlConfig selectUrl(int type) {
        if (type == 1) {
            return CommentUrlConfig.COMMENT_ADD;
        } else {
            return CommentUrlConfig.REPLY_ADD;
        }
    }


    @Override
    public void loadData(@NonNull BaseDataSource2.ResultCallbackListener<CommentAddOutput> callback, CommentAddInput input) {
        // A null input returns without calling the callback, so the caller hears neither success
        // nor failure.
        if (input == null) return;
        // Set before the clone() call below, which builds the object that is sent.
        input.ua = UserAgentUtil.getUserAgent();
        EasyNet.startRequest(selectUrl(input.replyType), (CommentAddInput)input.clone(), new INetCallback<CommentAddOutput>() {
            @Override
            public void onSuccess(NetResponse<CommentAddOutput> response) {
                CommentAddOutput result = response.getData();
                // A response with no data is reported as failure code 10000; unlike onFailure, no
                // hashcode is attached to this exception.
                if (result == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                // hashcode, replyType and content come from the original input, not from the
                // response. replyType is transient, which Gson skips, so without this line it
                // would keep its default of 1.
                result.hashcode = input.hashcode;
                // Avatar and nickname fall back to the cached user's values only when the server
                // sent them empty.
                if (TextUtils.isEmpty(result.avatar)) {
                    result.avatar = CacheManager.getUserInfo().getAvatar();
                }
                if (TextUtils.isEmpty(result.nickName)) {
                    result.nickName = CacheManager.getUserInfo().getNickName();
                }
                result.replyType = input.replyType;
                result.content = input.content;
                // The caller gets the result before the reward toast is considered, so the early
                // return below never skips this call.
                callback.onSuccess(result);
                // 显示任务完成提醒
                ActivityTaskCompleteRemind taskCompleteRemind = result.mTaskCompleteRemind;
                if (taskCompleteRemind != null && taskCompleteRemind.completeRemind) {
                    String rewardMsg = taskCompleteRemind.rewardMsg;
                    // 奖励文案为空的时候不弹出 toast
                    if (TextUtils.isEmpty(rewardMsg)) {
                        return;
                    }
                    // rewardCount is passed as text, so 3 becomes "3".
                    ToastUtils2.showRewardToast(String.valueOf(result.mTaskCompleteRemind.rewardCount), rewardMsg, result.mTaskCompleteRemind.imgurl);
                }
            }

            @Override
            public void onFailure(NetException exception) {
                // 回复类型为 2 或 3 且错误码为 11002 时，自己构造一条结果返回
                if ((input.replyType == 2 || input.replyType == 3) && exception.getErrorCode() == 11002) {
                    CommentAddOutput localOutput = buildLocalOutput(input);
                    callback.onSuccess(localOutput);
                } else {
                    // Attaching the input's hashcode lets the caller match the failure to the send
                    // that caused it.
                    exception.setData(input.hashcode);
                    callback.onFailure(exception);
                }
            }
        });
    }
}
