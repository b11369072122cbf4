/*
 * Two string-to-string maps, one of switch settings and one of theme settings, with no behavior.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class CommonConfigOutput {
    public Map<String, String> switchConfig;
    public Map<String, String> themeConfig;
}
