/*
 * Batches play reports for third-party reporting: the outer bean is just a list of
 * ThirdPlayArrayItemBean, and wrap builds a one-item batch. Each item's constructor copies the
 * play times and labels, then derives percent and actualPercent from those times, a start flag,
 * and a first-play flag that comes from AbConfig for first plays. setMaxPercent, the only public
 * method, compares its result against the percent the constructor already computed.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import config.AbConfig;

//新增 batchplay 指标
@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class ThirdPlayArrayBean {

    public static final String EVENT_ID = "batchplay";
    public static final int PLAY_COMPLETE = 3;
    public static final String PARTNER_CATEGORY_PUSH = "push";
    // 列表页、详情页页面标签
    public static final String PAGE_LIST = "list";
    public static final String PAGE_DETAIL = "detail";//详情页（含 push 跳转详情页或者分享链接跳转详情页）
    // 列表页入口标签
    //feed 入口更加准确的定义为 列表页入口
    public static final String LIST_ENTRANCE_FEED = "feed";
    public static final String LIST_ENTRANCE_MORE = "more_shortvideo";

    public List<ThirdPlayArrayItemBean> items;

    public ThirdPlayArrayBean(List<ThirdPlayArrayItemBean> items) {
        this.items = items;
    }
    // Puts the single item in a new mutable ArrayList, so more items can be added to the returned
    // batch's public list.
    public static ThirdPlayArrayBean wrap(ThirdPlayArrayItemBean item) {
        List<ThirdPlayArrayBean.ThirdPlayArrayItemBean> items = new ArrayList<>();
        items.add(item);
        return new ThirdPlayArrayBean(items);
    }

    @Keep
    public static class ThirdPlayArrayItemBean extends ThirdBaseBean {
        public String videoId; //视频id
        /**
         * Java names and JSON keys cross over: rootVideoId goes out as OldRootVideoId while
         * rootGid goes out as rootVideoId.
         */
        @SerializedName("OldRootVideoId")
        public String rootVideoId;
        @SerializedName("rootVideoId")
        public String rootGid;
        @SerializedName("fromGid")
        public String fromGid;
        public String category; //视频分类
        public int playDurationMillis;            //视频总时长 单位 ms
        public int autoChannel;//自动化语音指标，0：0000（无状态/非自动化），1：0001(自动语音)
        // 播放时间
        public int startPlayTime;                   //开始播放时间点 单位 ms
        public int endPlayTimeMillis;                  //播放到的时间点 单位 ms
        // 主观播放时长
        public int valuePlayDurationMillis;            //播放时长 一次播放想象中的播放时长 单位 ms
        /**
         * 上报 诚意播放进度和已播放进度
         * 首次播放时 istart 置1，playduration置0，playdurationMillis置0
         */
        public int isStart;                         //是否发生过起播 =1时，发生过播放
        public int percent;                         //播放进度  根据总播放时长 视频播放时长 7.3 自报
        public int actualPercent; //实际播放进度，客户端上报  日志记录的已经播放进度（仅log上报使用）
        /**
         * A boxed Integer that stays null, and so is omitted under Gson's default settings, until
         * setMaxPercent runs.
         */
        public Integer maxPercent; //最大播放进度 客户端上报  整个播放过程最大的播放进度（仅log上报使用） 根据最大播放时长
        public Integer firstPlay;                   //是否是首次播放（本次session） =1时，为首次播放 0表示否，1表示是，3表示dpa跳转首次进入
        /**
         * Never set by this class, so it stays null unless assigned.
         */
        public Integer playCount;                   //    播放次数 playCount       int
        public int autoPlay;                   //是否自动化 =1时，代表自动化 = 0时，表示非自动化
        public String position; // 展示位置 第几条
        public String from; //0 普通列表，1 频道页，刷新 2 更多，下一个 3更多，前一个  4、 刷新.新，5、向下 ，6、划上
		//入口 4 级标签
		//feed 入口更加准确的定义为 列表页入口
        @SerializedName("list_entrance")
        public String listEntrance;
        public String loadingDuration;//预加载等待的时间，后台支持上报 0 或者 负数值
        @SerializedName("operateType")
        public String operateType;//播放不出控制台相关标记，表情：(ios)fromType=emotion(android)from_type=emotion

		/*新增的字段 非实质化字段，目前sdk里面没有，内部没有赋值 partner可以通过reflex进行赋值，请对接人区确认*/
        public String userId; //用户id(小号)
        /**
         * Private and never assigned in this class, so it stays null unless set by reflection.
         */
        private Integer videoAutoOverType;//0表示正常关闭，1city捞不到视频正常结束，2首页频繁上拉捞不到视频正常结束
        public int videoType;//0普通视频列表,1沉浸式视频

        public Object ext;//数据透传

        /**
         * 播放进度
         */
        private void setPlayDuration(int playDurationMills, int playDurationTotalMills) {
            // A zero or negative total skips the update, leaving percent at 0 and avoiding a
            // divide by zero.
            if (playDurationTotalMills <= 0) {
                return;
            }
            // Integer division, then a clamp to 0..100: 45000 of 60000 gives 75, and a part larger
            // than the total, say 90000 of 60000, gives 150 and is cut to 100.
            this.percent = Math.min(Math.max(playDurationMills * 100 / playDurationTotalMills, 0), 100);
        }

        /**
         * 实际播放进度：播放到的时间点/总时长
         */
        private void setPlayCurPersent(int curPos, int totalPos) {
            if (totalPos <= 0) {
                return;
            }
            // Same clamp as percent: a position of 30000 in a total of 120000 gives 25.
            this.actualPercent = Math.min(Math.max(curPos * 100 / totalPos, 0), 100);
        }

        /**
         * 最大播放进度
         */
        public void setMaxPercent(int curPos, int totalPos) {
            // Only curPos is converted from milliseconds to seconds; totalPos is used as given, so
            // with curPos 45000 and totalPos 90 the result is 45*100/90 = 50.
            int curPosInSec = curPos / 1000;
            if (totalPos <= 0) {
                return;
            }
            this.maxPercent = Math.min(Math.max(curPosInSec * 100 / totalPos, 0), 100);
            // maxPercent never ends below percent: if percent is 60 and the computed value is 50,
            // it is raised to 60.
            if (maxPercent < percent) {
                maxPercent = percent;
            }
        }

        private void setStart(boolean isStart) {
            this.isStart = isStart ? 1 : 0;
        }

        public ThirdPlayArrayItemBean(String videoId, int category, int playDurationMills,
                                      int startPlayPos, int playDurationPos, int playDurationTotalMills,
                                      String position, boolean isFirstPlay,
                                      String clickPos, PlayReportExtraBean extra,
                                      Object ext,
                                      String listEntrance,
                                      int videoType,
                                      String partnerCategory, String partnerReqId) {
            this.videoId = videoId;
            this.videoType = videoType;
            this.category = String.valueOf(category);
            // 时间
            this.playDurationMillis = playDurationMills;
            this.startPlayTime = startPlayPos; //视频一直是从头开始的，所以起始为0
            this.endPlayTimeMillis = playDurationPos;
            // 时长
            this.valuePlayDurationMillis = playDurationTotalMills;
            // 播放位置，从1开始
            this.position = position;
            // 点击位置
            this.from = clickPos;
	        // 列表页
            this.listEntrance = listEntrance;
            // 透传
            this.ext = ext;
            this.partnerCategory = partnerCategory;
            this.partnerReqId = partnerReqId;
            // Every item built here is marked as autoplay, whatever the extra bean's autoPlay
            // holds.
            this.autoPlay = 1;
            setStart(isFirstPlay);
            // Arguments are passed as (valuePlayDurationMillis, playDurationMillis), so percent is
            // the played time over the video length; playing 30000 of a 60000 video gives 50.
            setPlayDuration(playDurationTotalMills, playDurationMills);
            // actualPercent is endPlayTimeMillis over playDurationMillis; ending at 15000 of 60000
            // gives 25, unless a replay below overrides it.
            setPlayCurPersent(playDurationPos, playDurationMills);

            Integer firstPlayFlag;
            // A value of 0 marks a play that is not the first. For first plays, the flag comes
            // from the A/B config for this video.
            if (!isFirstPlay) {
                //非首次播放
                firstPlayFlag = 0;
            } else { //首次播放
                firstPlayFlag = AbConfig.getInstance().getFirstPlayFlag(videoId);
            }
            this.firstPlay = firstPlayFlag;

            // Without the extra bean the constructor stops here, so userId stays null and
            // actualPercent keeps its computed value.
            if (extra == null) {
                return;
            }
            this.userId = extra.userId;
            // Any replay forces actualPercent to 100, overriding the value from the end position.
            if (extra.replayCnt > 0) {
                this.actualPercent = 100;
            }
        }
    }
}
