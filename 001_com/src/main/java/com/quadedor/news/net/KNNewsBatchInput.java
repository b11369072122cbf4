/*
 * Serializable holder whose only field carries the requested video ids together as a single
 * string.
 */
package com.quadedor.news.net;

import androidx.annotation.Keep;

@Keep
public class KNNewsBatchInput {
    public String videoIds;
}
