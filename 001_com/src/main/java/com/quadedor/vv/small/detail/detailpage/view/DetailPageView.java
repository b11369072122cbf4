package com.quadedor.vv.small.detail.detailpage.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import com.quadedor.vv.comment.edit.CommentEditDialogFragment;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayControlHolder;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.share.base.model.ShareData;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

/**
 * The page a detail controller drives: the vertical detail page and the full-screen player both
 * are one. The controller asks it to show states, play, and open the comment and share views.
 */
public interface DetailPageView {

    Activity getActivity();

    Bundle getArgumentsApi();

    boolean isActive();

    boolean isActiveApi();

    boolean isVisiable();

    int getPageHashCode();

    ImageView getCoverImageView();

    void initView(SmallVideoDetailPageItem detailPageItem, int position);

    void showLoadView(SmallVideoDetailPageItem detailPageItem);

    void showErrorView();

    void showUndercarriageView(SmallVideoDetailPageItem detailPageItem);

    void clearTip();

    void playVideo(PlayerBean playerBean, PlayControlHolder<? extends SmallPlayControlView> playControlHolder);

    PlayControlHolder injectPlayerAware(PlayerBean playerBean);

    Object injectionViewApi();

    void handlerLikeReportApi(boolean isLike);

    void setLikeState(boolean isLike, boolean isClick);

    void setLikeState(int position, boolean isLike, boolean isClick);

    void showLikeScreenAnimate(int width, int height);

    void showCommentView(SmallCommentDetailPopupView commentView);

    void showCommentEditView(CommentEditDialogFragment commentEditFragment);

    void updateCommentCount(OnlineVideo onlineVideo);

    void showShareDialog(ShareData shareData, DialogInterface.OnDismissListener onDismissListener);
}
