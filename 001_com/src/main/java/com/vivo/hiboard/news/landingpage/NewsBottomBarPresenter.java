/*
 * Builds the detail page's bottom bar and pins it to the bottom of its parent. onCreateView
 * inflates the layout. onAttachToParent then adds it, looks up its buttons, hands the comment
 * views to the CommentModel and sets the share button's end margin for the fold state. Collect,
 * like, share and comment-input clicks go to the listener given at construction.
 * onConfigurationChanged reapplies the margin and needs onAttachToParent to have run first.
 */
package com.vivo.hiboard.news.landingpage;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.feed.detailpage.mirafen.BaseBottomBarPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.common.utils.FoldStateHelper;
import com.vivo.mirafen.news.landingpage.newsdetail.CommentModel;
import com.vivo.mirafen.news.widget.CommentView;
import com.vivo.mirafen.news.widget.ZanView;
import com.vivo.hiboard.ui.widget.utils.DensityUtils;

public class NewsBottomBarPresenter extends BaseBottomBarPresenter {
    private CommentModel mCommentModel;
    private View.OnClickListener mOnClickListener;
    public ViewGroup mNewsBarLayout;
    public CommentView mCommentView;
    public ImageView mIvFavoriteView;
    public ImageView mIvShareView;
    public TextView mTvComment;
    public ZanView mZanView;

    public NewsBottomBarPresenter(Context context, CommentModel commentModel, View.OnClickListener onClickListener) {
        super(context);
        this.mCommentModel = commentModel;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onCreateView(Context context) {
        // The layout is inflated without a parent, so the root has no layout params until
        // onAttachToParent supplies them.
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.news_news_detail_ac_bottom_bar, null);
    }

    @Override
    public void onAttachToParent(ViewGroup viewGroup) {
        super.onAttachToParent(viewGroup);
        // -1 is MATCH_PARENT, and the height is then replaced by the news_bottombar_height
        // dimension. Rule 12 with -1 is ALIGN_PARENT_BOTTOM set to true, which only takes effect
        // in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.height = this.mContext.getResources().getDimensionPixelSize(R.dimen.news_bottombar_height);
        layoutParams.addRule(12, -1);
        viewGroup.addView(this.mRootView, layoutParams);
        this.mNewsBarLayout = (ViewGroup) this.mRootView.findViewById(R.id.news_bar);
        this.mCommentView = (CommentView) this.mRootView.findViewById(R.id.comment_icon);
        this.mIvFavoriteView = (ImageView) this.mRootView.findViewById(R.id.like);
        this.mIvShareView = (ImageView) this.mRootView.findViewById(R.id.share);
        this.mTvComment = (TextView) this.mRootView.findViewById(R.id.comment_input);
        this.mCommentModel.bindView(this.mCommentView, this.mTvComment);
        // 8 is View.GONE, so the news_bar container starts hidden.
        this.mNewsBarLayout.setVisibility(8);
        this.mZanView = (ZanView) this.mRootView.findViewById(R.id.collect);
        // This call must come after the lookups above, because fitBottom reads mIvShareView's
        // layout params.
        fitBottom(this.mContext.getResources().getConfiguration());
    }

    @Override
    protected void onCollectClick(View view) {
        this.mOnClickListener.onClick(view);
    }

    @Override
    protected void onCommentIconClick(View view) {
    }

    @Override
    protected void onCommentInputClick(View view) {
        this.mOnClickListener.onClick(view);
    }

    @Override
    protected void onLikeClick(View view) {
        this.mOnClickListener.onClick(view);
    }

    @Override
    protected void onShareClick(View view) {
        this.mOnClickListener.onClick(view);
    }

    /**
     * Changes the share button's end margin in place: 0 when the configuration reports folded,
     * otherwise the news_dp_14 dimension in pixels.
     */
    private void fitBottom(Configuration configuration) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.mIvShareView.getLayoutParams();
        if (FoldStateHelper.FoldStateChecker.isFolded(configuration)) {
            marginLayoutParams.setMarginEnd(0);
        } else {
            marginLayoutParams.setMarginEnd(DensityUtils.dimenToPx(this.mContext, R.dimen.news_dp_14));
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        fitBottom(configuration);
    }
}
