package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

/** The topic to take out of the user's collection. */
@Keep
public class TopicDeleteInput {

    public String topicId;

    public TopicDeleteInput(String topicId) {
        this.topicId = topicId;
    }
}
