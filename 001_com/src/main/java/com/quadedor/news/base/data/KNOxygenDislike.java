/*
 * Wraps the second-version dislike options; dislikeV2 stays null when not set.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNOxygenDislike {
    public KNOxygenDislikeV2BO dislikeV2;
}
