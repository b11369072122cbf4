/*
 * Follow prompt type: 1 for interaction, 2 for often-watched.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class FollowGuide {

    public static final int TYPE_INTERACTION = 1;
    // 经常观看
    public static final int TYPE_OFTEN_WATCH = 2;

    public int type;
}
