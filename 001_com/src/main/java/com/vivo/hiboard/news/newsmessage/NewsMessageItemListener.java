/*
 * Callbacks that message list items use to ask their host to open a comment's detail, open the
 * source news item, or send a thumb-up carrying the item's ids, request id, node id and list
 * position.
 */
package com.vivo.hiboard.news.newsmessage;

import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.news.info.CommentInfo;

public interface NewsMessageItemListener {

    void jumpToCommentDetail(CommentInfo commentInfo);

    void jumpToOriginalNews(WrapperNewsInfo wrapperNewsInfo);

    void thumbUp(int contentType,int recommendedType,long newsId,long commentId,String requestId,String nodeId,int position);
}
