/*
 * Plain parameter holder handed to the network layer as the input of topic requests such as the
 * topic-detail load. Callers set the public fields directly, and secondTag is a boxed Long so it
 * can stay null.
 */
package com.quadedor.vv.small.topic.data;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class VideoTopicInput {

    public String topicId;

    public String sessionId;

    public int pageNo;

    // 排序类型
    public int sortType;

    public String reqId;

    public String noteId;

    public String searchId;
    /** 二级类型 */
    public Long secondTag;

}
