/*
 * Holds one image-flow entry, including tags, text, media urls, grouping and provider ids.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
@SuppressFBWarnings("UUF_UNUSED_FIELD")
public class KNImgFlowBO {
    public List<TagInfo> tagInfoList;
    public String title;
    public String content;
    public String headPortrait;
    public String videoUrl;
    public String resourceId;
    public int imgType;
    public String imgGroupId;
    public String hostSource;
    public String thumbUrl;
    public int dataType;
    public int groupImgCount;
    public int groupImgPosition;
    public String cpServiceName;
    /**
     * cpId and cpServiceId are boxed Integers, so they can be null, and unboxing a null into an
     * int throws NullPointerException.
     */
    public Integer cpId;
    public Integer cpServiceId;
    public int shareType;
    public String thumbUp;
    public String click;
    public String staticClick;
    public String magazineExt;
    public int linkType;

    @Keep
    public static class TagInfo{
        /**
         * tagName and tagId are private with no accessors, so only reflection can read or set
         * them.
         */
        private String tagName;
        private int tagId;
    }
}
