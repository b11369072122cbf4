/*
 * Holds one hot-rank row: its type plus whichever payload that type uses, such as a rank entry, a
 * rising-rank entry, topic info or nested filter items. As a MarqueeItem it supplies the scrolling
 * text, choosing the entry by type and falling back from rank title to topic name.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.online.view.carouselview.MarqueeItem;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;

import utils.StringUtils2;

import java.util.List;

@Keep
public class HotRankItemBean implements MarqueeItem {

    private List<HotRankItemBean> mFilterItems;
    /**
     * 类型
     */
    private int mType;
    /**
     * 排行数据
     */
    private HotRankBean mHotRankBean;
    /**
     * 上升排行
     */
    private HotRankBean mRisingHotRankBean;
    /**
     * 热搜数据
     */
    private HotTopicInfo mHotTopicBasicInfos;

    /**
     * Public and neither read nor written inside this class.
     */
    public boolean mHasExpose;

    // setter getter
    public List<HotRankItemBean> getFilterItems() {
        return mFilterItems;
    }

    public void setFilterItems(List<HotRankItemBean> filterItems) {
        mFilterItems = filterItems;
    }

    /**
     * For type 2 a missing rank entry is created once with rankSeq 0 and kept, so callers of that
     * type never get null; other types get the field as is, possibly null.
     */
    public HotRankBean getHotRankBean() {
        if (mType == 2) {
            if (mHotRankBean == null) {
                mHotRankBean = new HotRankBean();
                mHotRankBean.rankSeq = 0;
            }
        }
        return mHotRankBean;
    }

    public void setHotRankBean(HotRankBean hotRankBean) {
        mHotRankBean = hotRankBean;
    }

    public HotTopicInfo getHotTopicBasicInfos() {
        return mHotTopicBasicInfos;
    }

    public void setHotTopicBasicInfos(HotTopicInfo hotTopicBasicInfos) {
        mHotTopicBasicInfos = hotTopicBasicInfos;
    }

    public HotRankBean getRisingHotRankBean() {
        return mRisingHotRankBean;
    }

    public void setRisingHotRankBean(HotRankBean risingHotRankBean) {
        mRisingHotRankBean = risingHotRankBean;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


    // 跑马灯展示的文案
    @Override
    public CharSequence marqueeMessage() {
        // 如果是上升热榜
        if (mType == 3) {
            // If the rising entry is null, execution falls through to the regular rank entry below
            // rather than returning.
            HotRankBean rankBean = mRisingHotRankBean;
            if (rankBean != null) {
                return rankBean.rankTitle;
            }
        }
        HotRankBean rankBean = mHotRankBean;
        if (rankBean != null) {
            // 优先取rankTitle，为空时取话题名
            String title = rankBean.rankTitle;
            // Example: an empty rankTitle with topicName "X" gives "X"; without topic info, the
            // title itself, empty or null, is returned.
            if (StringUtils2.isEmpty(title) && mHotTopicBasicInfos != null) {
                title = mHotTopicBasicInfos.topicName;
            }
            return title;
        }
        // Reached whenever the regular rank entry is null, including type 3 rows that also lack a
        // rising entry.
        return "";
    }
}
