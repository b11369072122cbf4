/*
 * Holds one scene string, which stays null unless set.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class AlgId {
    public String scene;
}
