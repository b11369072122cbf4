/*
 * Holds two lists of dislike reasons, a main list and an other list, and either may be null.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KNOxygenDislikeV2BO {
    public List<KNOxygenDislikeReason> disLikeList;
    public List<KNOxygenDislikeReason> disLikeOtherList;
}
