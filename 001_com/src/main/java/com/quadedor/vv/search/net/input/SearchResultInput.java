/*
 * Request body for a search results page. The constructor sets content source, page size and
 * search type, and picks searchUserModel 2 when the network manager reports protocolUnAccess, else
 * 1. The field initializers for app version and session id run before the constructor body.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;

import util.DisplayUtils;

import stat.MediaStatManager;

@Keep
public class SearchResultInput {

    /**
     * Values the caller passes to the constructor as searchType.
     */
    public static final int SEARCH_TYPE_ALL = 1; // 全部
    public static final int SEARCH_TYPE_VIDEO = 9; // 视频
    public static final int SEARCH_TYPE_UPLOADER = 10; // 用户页面

    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 内容来源
     */
    public String contentSource;
    public int limit;
    public int offset;
    public String query;

    /**
     * querySource	查询来源
     * queryTag	查询标签
     */
    public String querySource;
    public String queryTag;
    public int searchUserModel;
    public int searchType;
    public String appVersion = String.valueOf(DisplayUtils.getVersionCode());
    public String reqId;
    public String searchRequestId;
    /**
     * 客户端下拉计数
     */
    public int pullDownNumber;
    public boolean useOriginalQuery = false;

    /**
     * 是否是新版本搜索
     */
    public boolean useNewSearch = true;

    /**
     * sessionid
     */
    public String sessionId = MediaStatManager.getInstance().getSessionId();

    public String commentVersion;

    public boolean needGameCard;

    /**
     * Example: new SearchResultInput(SEARCH_TYPE_VIDEO) yields searchType 9, limit 10 and offset
     * 0, with query and the other strings null until set.
     */
    public SearchResultInput(int searchType) {
        this.contentSource = VideoSourceManager.getInstance().getContentSourceCode();
        this.limit = DEFAULT_PAGE_SIZE;
        this.searchType = searchType;
        this.searchUserModel = NetWorkManager.getInstance().protocolUnAccess() ? 2 : 1;
    }
}
