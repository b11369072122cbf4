/*
 * Holds the views of a hot-search card: a root container, a title area, a more link and three
 * rows, each with a title and a hot-rate text. The constructor looks up these views, then adjusts
 * the right arrow through ReflectUtils2 and caps the font size of the card's eight text views.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

public class ViewHolderWeiboHotSearch extends BaseViewHolder {
    //微博卡片跟布局
    public View weiboInfoRootView;

    //微博卡片标题布局
    public View weiboTitleContainer;

    //微博卡片更多布局
    public View weiboSearchMoreView;

    //微博卡片第一个热搜
    public LinearLayout firstWeiboInfo;
    /**
     * These are the title and hot-rate text of the first row; the second and third rows follow the
     * same pattern.
     */
    public TextView firstTvTitle;
    public TextView firstTvHotRate;
    //微博卡片第二个热搜
    public LinearLayout secondWeiboInfo;
    public TextView secondTvTitleInfo;
    public TextView secondTvHotRate;
    //微博卡片第三个热搜
    public LinearLayout thirdWeiboInfo;
    public TextView thirdTvTitleInfo;
    public TextView thirdTvHotRate;

    private ImageView weiboSearchIcon;
    /**
     * The arrow and the two labels below are private and are touched only in the constructor, for
     * night mode and font size limits.
     */
    private ImageView weiboRightArrow;
    private TextView mWeiboTopSearchTv;
    private TextView mMoreTv;

    public ViewHolderWeiboHotSearch(View itemView) {
        super(itemView);
        weiboInfoRootView = itemView.findViewById(R.id.main_news_weibo_hot_search_container);
        weiboTitleContainer = itemView.findViewById(R.id.main_news_weibo_title_container);
        weiboSearchMoreView = itemView.findViewById(R.id.main_news_weibo_hot_search_more);
        firstWeiboInfo = itemView.findViewById(R.id.main_news_weibo_hot_search_first_info);
        firstTvTitle = itemView.findViewById(R.id.main_news_weibo_hot_search_first_title);
        firstTvHotRate = itemView.findViewById(R.id.main_news_weibo_hot_search_first_hotrate);
        secondWeiboInfo = itemView.findViewById(R.id.main_news_weibo_hot_search_second_info);
        secondTvTitleInfo = itemView.findViewById(R.id.main_news_weibo_hot_search_second_title);
        secondTvHotRate = itemView.findViewById(R.id.main_news_weibo_hot_search_second_hotrate);
        thirdWeiboInfo = itemView.findViewById(R.id.main_news_weibo_hot_search_third_info);
        thirdTvTitleInfo = itemView.findViewById(R.id.main_news_weibo_hot_search_third_title);
        thirdTvHotRate = itemView.findViewById(R.id.main_news_weibo_hot_search_third_hotrate);
        weiboRightArrow = itemView.findViewById(R.id.weibo_right_arrow);
        mWeiboTopSearchTv = itemView.findViewById(R.id.weibo_top_search_tv);
        mMoreTv = itemView.findViewById(R.id.more_tv);
        // Passes 0 to ReflectUtils2.setNightMode for the arrow only; no other view in the card
        // gets this call.
        ReflectUtils2.setNightMode(weiboRightArrow, 0);
        // Each of the eight text views gets the same limit value of 5 through FontSizeUtils, using
        // the application context from AppContextProvider rather than the item view's context.
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), firstTvTitle,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), firstTvHotRate,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), secondTvTitleInfo,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), secondTvHotRate,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), thirdTvTitleInfo,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), thirdTvHotRate,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), mWeiboTopSearchTv,5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), mMoreTv,5);

    }
}
