/*
 * Builds the news detail page's title bar and inserts it as the first child of its parent.
 * onCreateView inflates the layout. onAttachToParent adds it, looks up the back, search and more
 * buttons and the author views, shows the detail title and hides the author block. Back clicks go
 * to the listener passed in, while search clicks open the news search screen and report a search
 * event.
 */
package com.vivo.hiboard.news.landingpage;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.feed.detailpage.mirafen.BaseTitleBarPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import log.Logger;
import com.vivo.mirafen.news.search.SearchNewsActivity;
import com.vivo.mirafen.news.utils.NewsDataManager;

import java.util.HashMap;

public class NewsTitleBarPresenter extends BaseTitleBarPresenter {
    private static final String TAG = "NewsTitleBarPresenter";
    public View mNewsAuthorInfo;
    public ConstraintLayout mNewsTitle;
    public ImageView mIvAuthorPhoto;
    public ImageView mIvBack;
    public ImageView mIvMore;
    public ImageView mIvSearch;
    public TextView mTvAuthorName;
    public TextView mTvNewsDetail;
    protected View.OnClickListener mOnClickListener;

    public NewsTitleBarPresenter(Context context, View.OnClickListener onClickListener, BaseTitleBarPresenter.Callback callback) {
        super(context, callback);
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onCreateView(Context context) {
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.news_news_detail_ac_title, null);
    }

    @Override
    public void onAttachToParent(ViewGroup viewGroup) {
        super.onAttachToParent(viewGroup);
        // A freshly inflated root has no layout params, so it gets full width and the
        // news_titlebar_height dimension as its height. Index 0 puts it ahead of the parent's
        // existing children.
        if (this.mRootView.getLayoutParams() == null) {
            viewGroup.addView(this.mRootView, 0, new LinearLayout.LayoutParams(-1, this.mContext.getResources().getDimensionPixelSize(R.dimen.news_titlebar_height)));
        } else {
            viewGroup.addView(this.mRootView, 0);
        }
        this.mNewsTitle = (ConstraintLayout) this.mRootView.findViewById(R.id.news_title_container);
        this.mIvBack = (ImageView) this.mRootView.findViewById(R.id.back);
        this.mTvNewsDetail = (TextView) this.mRootView.findViewById(R.id.news_news_detail_ac_title_tv_detail);
        // 0 is View.VISIBLE and the 8 below is View.GONE, so the plain title shows while the
        // author info container stays hidden.
        this.mTvNewsDetail.setVisibility(0);
        this.mNewsAuthorInfo = this.mRootView.findViewById(R.id.news_news_detail_ac_title_ll_author_info_container);
        this.mNewsAuthorInfo.setVisibility(8);
        this.mIvAuthorPhoto = (ImageView) this.mRootView.findViewById(R.id.news_news_detail_ac_title_iv_author_photo);
        this.mTvAuthorName = (TextView) this.mRootView.findViewById(R.id.news_news_detail_ac_title_tv_author_name);
        this.mIvSearch = (ImageView) this.mRootView.findViewById(R.id.search);
        this.mIvMore = (ImageView) this.mRootView.findViewById(R.id.more);
    }

    @Override
    public void onBackClick(View view) {
        this.mOnClickListener.onClick(view);
    }

    @Override
    protected void onSearchClick(View view) {
        Logger.info(TAG, "click news detail top search");
        gotoSearchPage();
    }

    /**
     * The intent goes through NewsDataManager.startToActivity with -1 and "single_news" before it
     * is started, and an exception from either step is only logged. The report below is sent
     * whether or not the activity opened, with an empty keyword, status 3 and search_type 2.
     */
    public void gotoSearchPage() {
        Intent intent = new Intent(this.mContext, SearchNewsActivity.class);
        try {
            NewsDataManager.getInstance().startToActivity(intent, this.mContext, -1, "single_news");
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "jump to search news ac error: " + e.getMessage());
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("kwd", "");
        hashMap.put("status", "3");
        hashMap.put("search_type", "2");
        ReportManager.getInstance().reportEvent(1, 1, "010|015|01|035", hashMap);
    }
}
