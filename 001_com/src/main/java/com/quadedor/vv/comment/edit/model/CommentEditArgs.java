/*
 * A plain holder of the values an opener fills in before the comment edit dialog is created; it
 * has no behaviour, and each field keeps its Java default (null, 0 or false) until it is set.
 */
package com.quadedor.vv.comment.edit.model;

import com.quadedor.vv.comment.model.Comment;

/** What the opener hands to CommentEditDialogFragment.newInstance; it puts them in the Bundle. */
public class CommentEditArgs {
    public String videoId;
    public int videoType;
    public int from;
    public int type;
    public String dramaId;
    public int videoNum;
    public int resource;
    /**
     * comment and firstComment are stored by reference, so later changes to those Comment objects
     * show through here.
     */
    public Comment comment;
    public Comment firstComment;
    public String title;
    public boolean selfView;
    public String source;
    public String uploaderId;
    public String traceId;
    public String ugcReqId;
    public String ugcReqTime;
    public String ksReqId;
    public String shareUrl;
    public String ksExpTag;
    public int sceneType;
    public int entryType;
    public int positionInData;
    public boolean isImageSet;
    public boolean isToutiao;
    public String hostSource;
    public boolean hostFirstVideo;
    public String commentStrategy;
    public String sensitiveLevel;
    public boolean political;
    public String realCpSource;
    public String playletInfo;
}
