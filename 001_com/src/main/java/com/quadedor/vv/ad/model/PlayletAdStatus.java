/*
 * Three boolean status flags, all false when created.
 */
package com.quadedor.vv.ad.model;

import androidx.annotation.Keep;

@Keep
public class PlayletAdStatus {
    public boolean unlocked;
    public boolean freeCountRecorded;
    public boolean isClickUnlockedAd;
}
