/*
 * Describes one carousel item: an id, a type, a slot for each card payload, and two per-item state
 * fields.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class CarouselInfoBO {
    public int id;
    public int type;
    public HotCardDTO hotCardDTO;
    public TopicCardDTO topicCardDTO;
    public CategoryCardDTO categoryCardDTO;
    public KNVideo videoBO;
    public boolean hasAdExposeReported;
    public int positionInData;
}
