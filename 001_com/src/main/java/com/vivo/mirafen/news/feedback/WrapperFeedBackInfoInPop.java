/*
 * Sorts a list of FeedBackInfo entries into shield reasons and report reasons for a popup, plus an
 * optional blacklisted-author entry. For ads, entries are split by level: level 1 goes to the
 * shield list and level 2 to the report list. For other news, entries from a start index onward
 * become shield reasons, but only when the list has more than three entries. In that case the
 * report list is rebuilt from the first five strings of a string-array resource. All sorting
 * happens in the constructors, and the getters then read the resulting lists.
 */
package com.vivo.mirafen.news.feedback;

import android.content.Context;

import androidx.annotation.Nullable;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FeedBackInfo;
import com.vivo.mirafen.news.info.NewsInfo;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 处理数据
 * 弹出框显示相关
 *
 */
public class WrapperFeedBackInfoInPop {
    private static final String TAG = "WrapperFeedBackInfoInPop";
    private Context mContext;
    private FeedBackInfo mBlackAuthorContent;
    private ArrayList<FeedBackInfo> mShieldList = new ArrayList<>();
    private ArrayList<FeedBackInfo> mReportList = new ArrayList<>();

    /**
     * @param isAd 是否是广告，若是广告：按层级分类(1:屏蔽理由，2:举报理由）；若不是广告，第三个元素为黑名单作者，
     *             从第四个元素开始为屏蔽理由，举报理由由前端构造
     */
    public WrapperFeedBackInfoInPop(Context context, boolean isAd, ArrayList<FeedBackInfo> feedBackInfos) {
        mContext = context;
        if (isAd) {
            addAdFeedback(feedBackInfos);
        }else {
            // More than three entries are required, so index 2 exists and at least one shield
            // reason follows it at index 3.
            if (feedBackInfos != null && feedBackInfos.size() > 3) {
                mBlackAuthorContent = feedBackInfos.get(2);
                if (mBlackAuthorContent != null && mBlackAuthorContent.getItem() != null && mContext != null) {
                    // Removes every occurrence of the black-author label string from the author
                    // entry's text.
                    mBlackAuthorContent.setItem(mBlackAuthorContent.getItem().replace(mContext.getResources().getString(
                            R.string.filter_str_black_author), ""));
                }
            }else {
                AppLog.error(TAG, "get feedback black author error");
            }
            // Shield reasons start at index 3, after the author entry at index 2; with three or
            // fewer entries only the report list is built.
            addZalvaTra(feedBackInfos, 3);
        }
    }

    public WrapperFeedBackInfoInPop(Context context, NewsInfo newsInfo) {
        mContext = context;
        ArrayList<FeedBackInfo> feedBackInfos = newsInfo.getFeedBackLists();
        if (newsInfo instanceof ADInfo) {
            addAdFeedback(feedBackInfos);
        }else {
            // No author entry is taken here, so shield reasons start at index 2, for example
            // indices 2, 3 and 4 of a five-entry list; a three-entry list still yields no shield
            // reasons because of the size check.
            addZalvaTra(feedBackInfos, 2);
        }
    }

    private void addAdFeedback(ArrayList<FeedBackInfo> feedBackInfos) {
        // Entries whose level is neither 1 nor 2 are dropped.
        for (FeedBackInfo feedBackInfo: feedBackInfos) {
            if (feedBackInfo.getLevel() == 1) {
                mShieldList.add(feedBackInfo);
            }else if (feedBackInfo.getLevel() == 2) {
                mReportList.add(feedBackInfo);
            }
        }
    }

    /**
     * 若FeedBackInfo个数大于3，从索引index开始全部加入mShieldList(屏蔽理由列表); 其他情况不会将数据加入屏蔽理由列表,
     * 举报理由由前端构造，具体实现在 initNewsReportList()
     * @param feedBackInfos NewsInfo.getFeedBackLists()
     * @param index 从哪位开始构造 FeedBackInfo数据集
     */
    private void addZalvaTra(ArrayList<FeedBackInfo> feedBackInfos, int index) {
        if (feedBackInfos != null && feedBackInfos.size() > 3) {
            // For example, a size of 6 and an index of 3 add indices 3, 4 and 5.
            for (int i = index; i < feedBackInfos.size(); ++i) {
                FeedBackInfo feedBackInfo = feedBackInfos.get(i);
                mShieldList.add(feedBackInfo);
            }
        }
        initNewsReportList();
    }

    /**
     * 由资源中的前五条理由构造举报理由列表，id从3开始
     */
    private void initNewsReportList() {
        // Clearing first keeps only the resource reasons, so repeated calls do not stack
        // duplicates.
        mReportList.clear();
        List<String> list = Arrays.asList(mContext.getResources().getStringArray(R.array.news_feedback_reason));
        // The resource array must hold at least five strings, or subList throws.
        list = list.subList(0, 5);
        for (int i = 0; i < list.size(); ++i) {
            // IDs run from "3" to "7"; the first reason gets "3".
            FeedBackInfo feedBackInfo = new FeedBackInfo(String.valueOf(i + 3), list.get(i));
            mReportList.add(feedBackInfo);
        }
    }

    @Nullable
    public FeedBackInfo getBlackAuthorContent() {
        return mBlackAuthorContent;
    }

    public ArrayList<FeedBackInfo> getReportList() {
        return mReportList;
    }

    public int getReportListCount() {
        return mReportList.size();
    }

    public int getShieldCount() {
        return mShieldList.size();
    }

    public ArrayList<FeedBackInfo> getShieldList() {
        ArrayList<FeedBackInfo> list = new ArrayList<>();
        if (mShieldList != null) {
            for (FeedBackInfo info: mShieldList) {
                // Modifies the stored FeedBackInfo objects themselves, so the shield list entries
                // lose the string too. The returned list is new but shares these objects, and
                // later calls find nothing left to remove.
                info.setItem(info.getItem().replace(mContext.getResources().getString(
                        R.string.do_not_want_to_see), ""));
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "WrapperFeedBackInfoInPop{" +
                "mContext=" + mContext +
                ", mBlackAuthorContent='" + mBlackAuthorContent + '\'' +
                ", mShieldList=" + mShieldList +
                ", mReportList=" + mReportList +
                '}';
    }
}
