/*
 * Sends analytics events for author pages and follow buttons. Each function copies its arguments
 * into a fresh string map under fixed keys. It then passes that map to
 * BigDataReporter.getInstance().reportEntrance, with the same leading arguments 1 and 0 and an id
 * string specific to the event. The PAGE_FROM_ and AUTHOR_NEWS_TYPE_ constants are the values
 * callers pass as page and newsType. Booleans are sent as "1" or "0". The functions hold no state
 * and can be called in any order.
 */
package com.vivo.mirafen.news.follow

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class AuthorReportUtils {

    /**
     * Runtime-retained marker annotations with no members; they tag the page and newsType
     * parameters, but the functions here never check the values.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FollowBtnFromPage

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FollowNewsType

    companion object {

        //订阅数据上报常量
        const val PAGE_FROM_ARTICLE_NEWS = 0 //图文新闻页面
        /**
         * Together with the 0 above, these Int page values are sent in the "page" field via
         * toString(), so PAGE_FROM_AUTHOR_MAINPAGE goes out as "3".
         */
        const val PAGE_FROM_VIDEO_NEWS = 1 //视频新闻页面
        const val PAGE_FROM_VIDEOFEED_NEWS = 2 //视频Feed流Tab
        const val PAGE_FROM_AUTHOR_MAINPAGE = 3 //作者页面
        const val PAGE_FROM_AUTHOR_RECOMMAND = 4 //更多作者推荐/搜索
        const val PAGE_FROM_MINE_FOLLOWED_PAGE = 5 //个人中心"已关注"页面
        const val PAGE_FROM_AUTHOR_SEARCH_PAGE = 6 // 搜索-推荐作者列表
        const val PAGE_FROM_AUTHOR_SEARCH_RESULT_PAGE = 7 // 搜索-作者列表

        /**
         * Values for the news_type field; unlike the page values, they are already strings and are
         * sent unchanged.
         */
        const val AUTHOR_NEWS_TYPE_ARTICLE_NEWS = "0"   //图文新闻
        const val AUTHOR_NEWS_TYPE_SHORT_VIDEO = "1"    //短视频新闻
        const val AUTHOR_NEWS_TYPE_PORTRAIT_VIDEO = "2" //竖屏视频新闻


        /**
         * tabIndex is sent under the key "tab_name", and buttonType is passed through unchanged.
         */
        fun reportAuthorMainPageActionClick(authorId: String, authorName: String, tabIndex: String, docId: String, @FollowNewsType newsType: String, buttonType: String) {
            val data: MutableMap<String, String> = HashMap()
            data["author_id"] = authorId
            data["author_name"] = authorName
            data["tab_name"] = tabIndex
            data["news_id"] = docId
            data["news_type"] = newsType
            data["button_type"] = buttonType
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|139|3|10", data)
        }

        /**
         * Same fields as the action click minus button_type, under a different event id; the
         * exposure function below sends an identical map under its own id.
         */
        fun reportAuthorMainPageArticleClick(authorId: String, authorName: String, tabIndex: String, docId: String, @FollowNewsType newsType: String) {
            val data: MutableMap<String, String> = HashMap()
            data["author_id"] = authorId
            data["author_name"] = authorName
            data["tab_name"] = tabIndex
            data["news_id"] = docId
            data["news_type"] = newsType
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|139|2|10", data)
        }

        fun reportAuthorMainPageArticleExposure(authorId: String, authorName: String, tabIndex: String, docId: String, @FollowNewsType newsType: String) {
            val data: MutableMap<String, String> = HashMap()
            data["author_id"] = authorId
            data["author_name"] = authorName
            data["tab_name"] = tabIndex
            data["news_id"] = docId
            data["news_type"] = newsType
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|139|2|7", data)
        }

        /**
         * is_show is "1" when isError is true, so this field carries the error flag, not a
         * successful display.
         */
        fun reportAuthorMainPageExposure(isError: Boolean, authorId: String, authorName: String) {
            val data: MutableMap<String, String> = HashMap()
            if (isError) {
                data["is_show"] = "1"
            } else data["is_show"] = "0"
            data["author_id"] = authorId
            data["author_name"] = authorName
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|138|1|7", data)
        }

        /**
         * 博主名称/icon点击
         */
        fun reportAuthorNameOrIconClick(@FollowBtnFromPage page: Int, authorId: String?, authorName: String?) {
            val data: MutableMap<String, String> = HashMap()
            data["page"] = page.toString()
            // A null id or name is sent as an empty string instead of being skipped, so both keys
            // are always present.
            data["author_id"] = authorId ?: ""
            data["author_name"] = authorName ?: ""
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|137|2|10", data)
        }

        /**
         * button_status reflects isSubscripted and button_result reflects isSuccessed, each sent
         * as "1" for true and "0" for false.
         */
        fun reportFollowBtnClick(@FollowBtnFromPage page: Int, authorId: String, authorName: String, isSubscripted: Boolean, isSuccessed: Boolean) {
            val data: MutableMap<String, String> = HashMap()
            data["page"] = page.toString()
            data["author_id"] = authorId
            data["author_name"] = authorName
            if (isSubscripted) {
                data["button_status"] = "1"
            } else data["button_status"] = "0"
            if (isSuccessed) {
                data["button_result"] = "1"
            } else data["button_result"] = "0"
            BigDataReporter.getInstance().reportEntrance(
                    1,
                    0, "35|137|1|122", data)
        }
    }
}
