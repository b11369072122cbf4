/*
 * Holds a category card's text, image and link fields, with an attached video in videoBO.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class CategoryCardDTO {
    public String category;
    public String icon;
    public String topicTitle;
    public String contentId;
    public String cover;
    public String coverTitle;
    public String link;

    public KNVideo videoBO;
}
