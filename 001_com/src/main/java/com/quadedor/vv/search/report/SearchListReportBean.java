/*
 * A flat Gson payload for search result list events, where each field maps to one JSON key through
 * @SerializedName and a caller fills only the fields its event uses. Values that are lists
 * (content, topic, up and associate word lists, hot rank ids) are typed String, so a caller must
 * join them into one string before setting them. int and long fields are always serialized and
 * read 0 when unset, while String fields stay null until assigned.
 */
package com.quadedor.vv.search.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索列表
 */
@Keep
public class SearchListReportBean {

    @SerializedName("search_session_id")
    public String searchSessionId;
    @SerializedName("search_request_id")
    public String mRequestId;
    @SerializedName("content_id")
    public String mContentId;
    @SerializedName("content_id_list")
    public String mContentIdList;
    @SerializedName("search_word")
    public String mSearchWord;
    @SerializedName("search_entry_from")
    public String mSearchEntryFrom;
    @SerializedName("search_type")
    public String mSearchType;
    /**
     * 联想词列表
     */
    @SerializedName("assoc_word_list")
    public String mAssocWordList;
    /**
     * 联想词id，即用户点击的联想词的id，只有一个
     */
    @SerializedName("assoc_word_pos_id")
    public String mAssocWordPosId;
    /**
     * 联想词，即用户点击的联想词，只有一个
     */
    @SerializedName("assoc_word")
    public String mAssocWord;
    /**
     * 用户输入关键字
     */
    @SerializedName("input_word")
    public String mInputWord;
    /**
     * 联想词数量
     */
    @SerializedName("assoc_word_num")
    public String mAssocWordNum;
    @SerializedName("topic_id_list")
    public String mTopicIdList;
    @SerializedName("topic_id")
    public String mTopicId;
    @SerializedName("up_id_list")
    public String mUpIdList;
    @SerializedName("up_id")
    public String mUpId;
    @SerializedName("collection_id")
    public String mCollectionId;
    @SerializedName("search_result_position")
    public String mResultPosition;
    @SerializedName("card_click_area")
    public String mClickArea;
    @SerializedName("click_id")
    public String mClickId;
    // 播放时长
    @SerializedName("duration")
    public long mDuration;
    @SerializedName("play_time")
    public String mPlayTime;
    @SerializedName("praise_status")
    public String mPraiseStatus;
    @SerializedName("button")
    public String mButton;
    @SerializedName("history_search_word")
    public String mHistorySearchWord;
    /**
     * The field name is spelled differently from its key, and only the key history_word_position
     * reaches the JSON, so renaming the field is harmless but changing the key is not.
     */
    @SerializedName("history_word_position")
    public String hsitoryWordPosition;
    /**
     * Maps to the plain click_area key, which is a separate key from card_click_area on mClickArea
     * and from click_area_position below.
     */
    @SerializedName("click_area")
    public String mHistoryClickArea;
    @SerializedName("how_many_times")
    public String mHowManyTimes;
    /**
     * 点击卡片区域+位置
     */
    @SerializedName("click_area_position")
    public String mAreaAndClickPosition;
    @SerializedName("up_source")
    public String mUpSource;
    @SerializedName("praise_cnt")
    public String mLikeCount;
    @SerializedName("share_cnt")
    public String shareCount;
    @SerializedName("comment_cnt")
    public String mCommentCount;
    /**
     * The JSON carries the key exactly as focuse_status, whatever the field is called, so any
     * matching on the receiving side depends on that spelling.
     */
    @SerializedName("focuse_status")
    public String mIsFollow;
    @SerializedName("rec_word_name")
    public String mRecWordName;
    /**
     * An int, unlike the String position fields above, so an unset value reports 0 and cannot be
     * told apart from a real position 0; hotWordPosition and bannerPos behave the same way.
     */
    @SerializedName("rec_word_position")
    public int mRecWordPosition;
    @SerializedName("search_result_card_type")
    public String mCardType;
    @SerializedName("material_id")
    public String materialId;
    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("search_result_page_tab")
    public String mSearchResultPageTab;

    // 视频长度
    @SerializedName("video_time")
    public String mVideoTime;
    // 播放停止类型
    @SerializedName("play_stop_type")
    public String mPlayStopType;
    @SerializedName("cur_time")
    public String mCurTime;

    @SerializedName("is_search_result")
    public String mIsSearchResult;

    // 热搜词位置
    @SerializedName("hotword_position")
    public int hotWordPosition;

    @SerializedName("recommended_hot")
    public String recommendHot;

    /**
     * Maps to related_search_terms_list and, like the other list fields, holds one string that the
     * caller has already joined.
     */
    @SerializedName("related_search_terms_list")
    public String relatedList;

    // 是否为热搜词
    @SerializedName("is_hot_word")
    public int mIsHotWord;

    @SerializedName("hotword_name")
    public String hotWordName;

    @SerializedName("page_num")
    public int pageNum;

    // 是否为热搜词列表
    @SerializedName("is_hotword_list")
    public String isHotWordList;

    @SerializedName("search_position")
    public int searchPosition;

    @SerializedName("doc_num")
    public int docNum;

    @SerializedName("search_in_page")
    public int searchInPage;

    @SerializedName("hotrank_list_type")
    public int hotRankListType;
    @SerializedName("hotrankid_list")
    public String hotRankIdList;
    @SerializedName("hotrank_id")
    public String hotRankId;
    @SerializedName("hotrank_name")
    public String hotRankName;

    @SerializedName("ext_video_type")
    public int extVideoType;

    @SerializedName("hostlist_type")
    public String hostListType;

    @SerializedName("banner_type")
    public String bannerType;
    @SerializedName("banner_pos")
    public int bannerPos;

    @SerializedName("rec_word_list")
    public String recWordList;

    @SerializedName("rec_word_type")
    public String recWordType;

    @SerializedName("is_live_word")
    public String isLiveWord;

    @SerializedName("label_title")
    public String labelTitle;

    @SerializedName("label_pos")
    public String labelPos;

    // 直播入口位置
    @SerializedName("live_entry_location")
    public String liveEntryLocation;

    @SerializedName("is_theme_card")
    public int isThemeCard;

    @SerializedName("expand_word")
    public String expandWord;

    @SerializedName("dark_word")
    public String darkWord;

    @SerializedName("correct_word")
    public String correctWord;

    // 点击交互事件
    @SerializedName("click_interaction")
    public String clickInteraction;

    // 是否为小详情回流的搜索数据
    @SerializedName("is_small_detail")
    public int isSmallDetail;

    /**
     * Pairs with mUpSource the way mUpIdList pairs with mUpId: one String holds a whole list and
     * the other holds a single item.
     */
    @SerializedName("up_source_list")
    public String upSourceList;

}
