/*
 * Entity for a comment like or unlike. The seven fields from id to lastMotifyTime are the columns
 * CommentLikeBeanDao stores. resourceType, dramaId, toOpenid, content, source and the app-id and
 * nickname fields exist only in memory, where CommentLikeControler copies them into the network
 * request. Some fields are public and read directly, while the DAO always goes through the
 * getters.
 */
package com.quadedor.vv.comment.commentlike;

import androidx.annotation.Keep;

@Keep
public class CommentLikeBean {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back through setId.
     */
    public Long id;
    public String commentId;
    public String videoId;
    private int videoType;
    private String replyId;
    private int type;
    private long lastMotifyTime;

    private int resourceType;
    private String dramaId;
    private String toOpenid;
    private String content;

    public String commentAppId;
    public String replyAppId;
    public String userNickName;

    private String source;

    /**
     * Argument order matches the DAO's column order, so readEntity can rebuild a stored row; the
     * request-only fields stay at their defaults.
     */
    public CommentLikeBean(Long id, String commentId, String videoId, int videoType, String replyId,
                           int type, long lastMotifyTime) {
        this.id = id;
        this.commentId = commentId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.replyId = replyId;
        this.type = type;
        this.lastMotifyTime = lastMotifyTime;
    }

    /**
     * Builds a like that has not been stored yet, so id stays null. Here replyId comes after type,
     * unlike the seven-argument form.
     */
    public CommentLikeBean(String commentId, String videoId, int videoType, int type, String replyId, long lastMotifyTime, int resourceType, String dramaId, String toOpenid, String content) {
        this.commentId = commentId;
        this.videoId = videoId;
        this.videoType = videoType;
        this.replyId = replyId;
        this.type = type;
        this.lastMotifyTime = lastMotifyTime;
        this.resourceType = resourceType;
        this.dramaId = dramaId;
        this.toOpenid = toOpenid;
        this.content =content;
    }

    /**
     * Leaves every field at its default: null references and zero numbers.
     */
    public CommentLikeBean() {

    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommentId() {
        return this.commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastMotifyTime() {
        return this.lastMotifyTime;
    }

    public void setLastMotifyTime(long lastMotifyTime) {
        this.lastMotifyTime = lastMotifyTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getToOpenid() {
        return toOpenid;
    }

    public void setToOpenid(String toOpenid) {
        this.toOpenid = toOpenid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
