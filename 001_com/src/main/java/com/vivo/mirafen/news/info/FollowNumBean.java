/*
 * Data holder with one count field, kept by Keep against shrinking.
 */
package com.vivo.mirafen.news.info;

import androidx.annotation.Keep;

@Keep
public class FollowNumBean {
    public int count;
}
