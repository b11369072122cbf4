/*
 * Wraps a single image source URL for an ad.
 */
package com.quadedor.news.ad.model;

import androidx.annotation.Keep;

@Keep
public class KNAdImageBean {
    public String sourceUrl;
}
