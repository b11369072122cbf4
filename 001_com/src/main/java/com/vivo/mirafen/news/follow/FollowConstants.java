/*
 * Shared constants for the follow feature: server status codes for login failures, an
 * account-banned flag, author kinds and sort orders.
 */
package com.vivo.mirafen.news.follow;

public class FollowConstants {

    public static final String LOGIN_STATUS_IS_INVAILD = "20002"; //登陆失效
    public static final String LOGIN_STATUS_PARAMS_ERROR = "20000"; //必要参数为null 或 空

    public static final int ACCOUNT_BANNED = 1;

    public interface FollowAuthorType {
        int FOLLOW_UP_V_GOV = 1; //政府
        int FOLLOW_UP_V_PERSON = 2; //个人
    }


    public interface FollowSortType {
        int SORT_TYPE_BY_PUBLISH_TIME = 1; //按文章发布时间查询
        int SORT_TYPE_BY_FOLLOW_TIME = 2; //按关注时间查询
    }


}
