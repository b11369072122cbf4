/*
 * Wraps a single KxkAdConfig under the field name fullscreenRec, so it can be parsed from a
 * wrapping object.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.KxkAdConfig;

@Keep
public class FullScreenAdStreamConfigBeanWrapper {
    public KxkAdConfig fullscreenRec;
}
