/*
 * Holds a single topic name for a video's topic list.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

/**
 * 话题Bean
 *
 */
@Keep
public class Topics {

    public String topicName; // 话题名称
}
