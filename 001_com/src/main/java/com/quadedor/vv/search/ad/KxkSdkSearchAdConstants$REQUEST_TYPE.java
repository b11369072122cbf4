/*
 * Integer codes 0 to 4 for the stages of an ad request, from its start through the network round
 * trip to drawing.
 */
package com.quadedor.vv.search.ad;

import androidx.annotation.Keep;

@Keep
public class KxkSdkSearchAdConstants$REQUEST_TYPE {
    public static final int REQUEST_TYPE_BEGIN = 0;
    public static final int REQUEST_TYPE_NET_BEGIN = 1;
    public static final int REQUEST_TYPE_NET_BACK = 2;
    public static final int REQUEST_TYPE_DRAW_OVER = 3;
    public static final int REQUEST_TYPE_FIRST_PIC_DRAW_OVER = 4;
}
