package com.quadedor.vv.export.init;

import android.content.Context;

import layoutpreload.FontUtils;

/**
 * Loads the app fonts ahead of the first page.
 */
public class FontInitTask {

    public void init(Context context) {
        FontUtils.init(context);
    }
}
