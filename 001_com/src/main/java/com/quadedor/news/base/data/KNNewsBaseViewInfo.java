/*
 * Holds one feed item's display data, plus mutable state for exposure, reporting, dynamic play,
 * likes and auto-card selection.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import com.quadedor.news.base.report.KNNewsExposeReportItem;

/**
 * 新闻流item对象，存放需要展现的数据及一个视频的相应控件信息等
 */
@Keep
public class KNNewsBaseViewInfo {
    public int adInsertPos; // 广告插入的位置(在第几个坑位，从1开始)
    public int itemType = 0; // item展示类型(如搜索热词，猜你搜索需要展示上下边距)
    public int position; // 坑位(从1开始)，新闻展现和点击上报中需要传入坑位字段
    public KNVideo onlineVideo; // 新闻视频或文章等, 二者只会有一个存在
    public long postTime;
    public boolean isDynamicScrollStopped;
    public boolean hasReported;
    public long clickTs;
    /**
     * The report and expose flags all start false, including those without an initializer, so a
     * new instance counts as neither reported nor exposed.
     */
    public boolean halfScreenReported = false;
    public boolean floatScreenReported = false;
    public boolean hasAdReported = false;
    public boolean hasExposeAlg = false;
    public KNNewsExposeReportItem reportItem;
    public long exposeTime;
    public boolean hasExpose = false;
    public String coverUrl;
    public String coverUrlAppend;
    public boolean coverLoaded;
    public String title;
    public String uploadName;
    public String userIcon;
    public boolean fromRecycledAd = false;

    /**
     * Typed as Object, so readers must cast it to the layout's expected type, and a wrong cast
     * throws ClassCastException.
     */
    public Object zData; // 布局扩展数据
    public long preloadMills; // 预加载应用时间，无预加载应用则为0
    public int dynamicPlayNode; // 动态播放期间当前activity状态,1:同步状态播放 2：异步状态播放中
    public boolean dynamicPlaySucceedAndReported; // 动态播放是否已成功播放上报
    public String dynamicPlayFailErrorCode; // 动态播放失败原因,正常播放无异常播放code
    public String dynamicPlayFailErrorMsg; // 动态播放失败详细信息
    public int likeStatus; // 0:未点赞 1:已点赞
    public String likeNum;
    public boolean likeHasQueried;
    public boolean preLoadUsed;
    /**
     * Starts at -1, outside every index from 0 up, so it matches no real position until it is set.
     */
    public int lastAutoCardSelectPos = -1; // 自动化卡片上次滑动
    public boolean isCouponLoadSucceed;
}
