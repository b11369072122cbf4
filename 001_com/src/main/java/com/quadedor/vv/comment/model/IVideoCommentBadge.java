/*
 * Holds badge data referenced by Comment.badge as plain public fields. toString prints every field
 * on one line under the label CommentBadgeForIVideo.
 */
package com.quadedor.vv.comment.model;

import androidx.annotation.Keep;

@Keep
public class IVideoCommentBadge {
    //用于标识用户的唯一性判断
    public String openId;

    public int level;

    //该字段用来提供下载大图
    public String largeUrl;

    public String url;

    //勋章名字
    public String name;

    //勋章分数
    public int score;

    public int needShow;

    @Override
    public String toString() {
        return "CommentBadgeForIVideo{" +
                "openId='" + openId + '\'' +
                ", level=" + level +
                ", largeUrl='" + largeUrl + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", score=" + score +
                ", needShow=" + needShow +
                '}';
    }
}
