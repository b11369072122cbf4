package com.vivo.mirafen.news.landingpage.newsdetail.account;

/**
 * 资讯响应码帮助类
 */
public class HeadlinesResponseCodeHelper {
    /*举报*/
    /**
     * 第一步投诉理由请求成功
     */
    public static final int COMPLAIN_FIRST_REASON_SUCCESS = 10000;
    /**
     * The complain codes use 0 for success, negative values for client or server failure, and
     * large positive values for specific outcomes.
     */
    public static final int COMPLAIN_SUCCESS = 0;
    public static final int COMPLAIN_FAIL_FORM_SERVER = -2;
    public static final int COMPLAIN_FAIL_NO_NET = -1;
    public static final int COMPLAIN_REPLY_DELETE_FORM_SERVER = 21005;
    public static final int CODE_REPLY_OK = 10001;

    /*comment*/
    public interface CommentResultCode {
        int CODE_OK = 0; // 操作成功；
        int CODE_UNLOGIN = 1000; // 请登录；
        int CODE_COMMIT_DATA_ERROR = 2000; // 参数异常；
        int CODE_SYSTEM_ERROR = 3000; // 系统异常；
        int CODE_NO_PERMISSION = 4000; // 你没 有权限 操作；
        int CODE_OPERATION_ERROR = 5000; // 操作错误；
        int CODE_MISS_PARAMETER = 6000; // 缺 少参数；
        int CODE_FREQUENTED = 7000; // 操作 过于频繁，请稍后再试；
        int CODE_PARAMETER_ERROR = 8000; // 参数错误；
    }

    /*CommentLike*/
    public interface CommentLikeResultCode {
        int CODE_OK = 0; // 成功；
        int CODE_PARAMETER_ERROR = 1; // 参数错误；
        int CODE_FREQUENTED = 4; // 操作过 于频繁，请稍后再试。
    }

    /*delete*/
    public interface CommentDeleteResult {
        int CODE_OK = 0; // 成功
        int CODE_NO_PERMISSION = 1; // 您没有权限操作
        int CODE_NO_COMMENT = 2; // 评论不存在
        int CODE_DELETE_ERROR = 9; // 删除评论失败
    }

    /*AuthResult*/
    public interface AuthResultCode {
        /**
         * 账号认证成功
         */
        int CODE_OK= 0;
    }

}
