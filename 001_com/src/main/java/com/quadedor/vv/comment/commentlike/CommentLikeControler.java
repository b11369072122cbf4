/*
 * Sends comment like and unlike actions to the server when a network is connected, and hands them
 * to CommentLikeDbManager on a background executor when it is not. Afterwards it updates the
 * comment's like state in CommentManager whenever the bean is non-null. buildInput turns a
 * CommentLikeBean into the CommentLikeInput request body that both actions share. Network results
 * are not acted on: the like callback bodies are empty and unlike passes no callback.
 */
package com.quadedor.vv.comment.commentlike;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

import cache.CacheManager;

import commentsdk.CommentManager;

import host.PlayerStateManager;

import netconfig.AbConfig;

import com.quadedor.news.base.utils.ThreadUtils2;

public class CommentLikeControler {
    //同步本地
    private void saveLikeOffline(CommentLikeBean commentLikeBean) {
        // The database write runs on ThreadUtils2's executor, so the caller returns before the row
        // is saved.
        ThreadUtils2.getExecutor().execute(() -> {
            saveToLocalDb(commentLikeBean);
        });
    }

    //请求服务端
    private void sendLikeRequest(CommentLikeBean commentLikeBean) {
        CommentLikeInput input = buildInput(commentLikeBean);
        input.userNickName = commentLikeBean.userNickName;
        EasyNet.startRequest(AbConfig.COMMENT_LIKE, input, new INetCallback<Object>() {

            @Override
            public void onSuccess(NetResponse<Object> response) {
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
    }

    //点赞
    public void likeComment(CommentLikeBean commentLikeBean) {
        // Same as the callback form, called with a null callback.
        likeCommentWithCallback(commentLikeBean,null);
    }

    //点赞-带回调
    public void likeCommentWithCallback(CommentLikeBean commentLikeBean, CommentLikeCallback callback) {
        // The request is sent only when online; the local like state is set to true in either
        // case, and an offline like is saved locally.
        if (NetworkUtils.isNetworkConnected()) {
            //发送请求
            sendLikeRequest(commentLikeBean);
        } else {
            saveLikeOffline(commentLikeBean);
        }
        if(commentLikeBean != null){
            CommentManager.getInstance().updateLikeState(commentLikeBean.commentId,true);
        }
    }

    //取消点赞
    public void unlikeComment(CommentLikeBean commentLikeBean) {
        if (NetworkUtils.isNetworkConnected()) {
            //发送请求取消点赞
            sendCancelRequest(commentLikeBean);
            // An online unlike is also stored locally when CacheManager.isCached() returns false;
            // an online like never is.
            if (!CacheManager.isCached()) {
                saveLikeOffline(commentLikeBean);
            }
        } else {
            //离线添加点赞或取消点赞到本地表
            saveLikeOffline(commentLikeBean);
        }
        // The in-memory state switches to unliked straight away, before any request result
        // arrives.
        if(commentLikeBean != null){
            CommentManager.getInstance().updateLikeState(commentLikeBean.commentId,false);
        }
    }

    //取消点赞-到本地
    private static void saveToLocalDb(CommentLikeBean commentLikeBean) {
        // Reached from both the like and unlike paths, which store the bean through the same
        // saveLike call.
        CommentLikeDbManager.getInstance().saveLike(commentLikeBean);
    }

    //取消点赞-发起请求
    private void sendCancelRequest(CommentLikeBean commentLikeBean) {
        CommentLikeInput input = buildInput(commentLikeBean);
        input.userNickName = commentLikeBean.userNickName;
        EasyNet.startRequest(AbConfig.COMMENT_UNLIKE,
                input,
                null);
    }

    /**
     * 构建点赞请求参数
     */
    @NonNull
    private CommentLikeInput buildInput(CommentLikeBean commentLikeBean) {
        // Arguments follow CommentLikeInput's constructor order (video id, video type, comment id,
        // reply id, type, ...). This differs from CommentLikeBean's ten-argument constructor,
        // where type comes before replyId.
        CommentLikeInput input = new CommentLikeInput(commentLikeBean.getVideoId(), commentLikeBean.getVideoType(), commentLikeBean.getCommentId(),
                commentLikeBean.getReplyId(), commentLikeBean.getType(), commentLikeBean.getResourceType(), commentLikeBean.getDramaId(), commentLikeBean.getToOpenid(), commentLikeBean.getContent());
        input.mSource = commentLikeBean.getSource();
        input.userNickName = commentLikeBean.userNickName;
        input.commentAppId = commentLikeBean.commentAppId;
        input.replyAppId = commentLikeBean.replyAppId;
        // useHost is looked up from the player state by video id and type at the moment the
        // request is built.
        input.useHost = PlayerStateManager.getInstance().getUseHost(commentLikeBean.getVideoId(), commentLikeBean.getType());
        return input;
    }
}
