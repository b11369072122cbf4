/*
 * Turns a festival page's jump request into one Intent and starts it. The type picks the target:
 * both festival types open FestivalActivity with the url and title, the news-detail type opens
 * NewsDetailActivity with a NewsInfo built from the url, and any other type is taken as a package
 * name. A context that is not an activity gets FLAG_ACTIVITY_NEW_TASK, and a target that cannot be
 * found is logged instead of thrown.
 */
package com.vivo.hiboard.festival;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.info.NewsInfo;

/**
 * 节日活动的跳转
 *
 * 跳转类型：
 * 1.com.vivo.hiboard.festival：节日主题页，打开对应tab；
 * 2.com.vivo.hiboard.festivalfuther：节日的下一级H5页面（如活动介绍），标题为传入的title；
 * 3.com.vivo.hiboard.newsdetail：新闻详情页；
 * 4.其他：应用包名，由该应用打开url。
 */
public class FestivalUtils
{
    private static final String TAG = "FestivalUtils";

    public static final String JUMP_TYPE_FESTIVAL = "com.vivo.hiboard.festival";
    public static final String JUMP_TYPE_FESTIVAL_FURTHER = "com.vivo.hiboard.festivalfuther";
    public static final String JUMP_TYPE_NEWS_DETAIL = "com.vivo.hiboard.newsdetail";

    public static void startJumpToDestination(Context context, String url, String type, String title, int tab)
    {
        Logger.debug(TAG, "startJumpToDestination type: " + type + " url: " + url + " tab: " + tab);
        // Nothing is started when the context, url or type is null or empty.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(type))
        {
            return;
        }

        Intent intent = new Intent();
        if (TextUtils.equals(type, JUMP_TYPE_FESTIVAL) || TextUtils.equals(type, JUMP_TYPE_FESTIVAL_FURTHER))
        {
            String festivalUrl = url;
            Uri uri = Uri.parse(url);
            // 节日主题页的tab由url的tab参数决定
            if (TextUtils.equals(type, JUMP_TYPE_FESTIVAL) && tab > 0 && uri.isHierarchical()
                    && uri.getQueryParameter("tab") == null)
            {
                // The tab is added only for the festival type, with a positive tab, a hierarchical
                // url and no tab parameter already present: "page?x=1" with tab 2 becomes
                // "page?x=1&tab=2", while "page?tab=1" is left as it is.
                festivalUrl = uri.buildUpon().appendQueryParameter("tab", String.valueOf(tab)).build().toString();
            }
            intent.setClass(context, FestivalActivity.class);
            intent.putExtra(FestivalActivity.FESTIVAL_H5_URL, festivalUrl);
            intent.putExtra(FestivalActivity.FESTIVAL_TITLE, title);
        } else if (TextUtils.equals(type, JUMP_TYPE_NEWS_DETAIL))
        {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setNewsOriginalUrl(url);
            newsInfo.setNewsArticlrNo("-1");
            intent.putExtra("single_news_info", newsInfo);
            intent.setClass(context, NewsDetailActivity.class);
        } else
        {
            // setPackage limits resolution to that package, so only the named app can view the
            // url.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage(type);
        }

        if (!(context instanceof Activity))
        {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try
        {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            Logger.error(TAG, "startJumpToDestination: no page for type " + type, e);
        }
    }
}
