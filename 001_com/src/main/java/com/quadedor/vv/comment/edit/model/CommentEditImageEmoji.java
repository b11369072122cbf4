/*
 * One image emoji from the search or collection queries. GifPopupWindow sends its id, url, file
 * type and source to collect it, and its id alone to use or delete it.
 */
package com.quadedor.vv.comment.edit.model;

import androidx.annotation.Keep;

@Keep
public class CommentEditImageEmoji {
    //图片类型
    public int fileType;
    //图片来源
    public int emojiSource;
    //图片资源ID
    public String emojiId;
    //图片资源链接
    public String emojiUrl;
    //搜索来源
    public int commentEditImageType;
    //搜索词
    public String searchWord;
    //图片曝光标志，缺省为false未曝光
    public boolean isExposed;
    //搜索图片时服务后台透传的请求ID
    public String reqId;
    //搜索词所属的图片埋点形式
    public String emojiSrc;
}
