/*
 * One page of image emojis. CommentImageNetDataSource overwrites reqId and searchWord after
 * parsing.
 */
package com.quadedor.vv.comment.edit.network.output;

import androidx.annotation.Keep;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

import java.util.List;

@Keep
public class CommentImageQueryOutput {

    //搜图后台此次搜索标识ID
    public String reqId;
    //搜索词
    public String searchWord;
    //是否存在下一页数据
    public boolean hasMore;
    //自定义图片信息集合
    public List<CommentEditImageEmoji> emojiList;
}
