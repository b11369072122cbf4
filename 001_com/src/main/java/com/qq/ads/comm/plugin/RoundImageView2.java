/*
 * A plain ImageView subclass that adds only a single-context constructor.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.widget.ImageView;

public class RoundImageView2 extends ImageView {
    public RoundImageView2(Context context) {
        super(context);
    }
}
