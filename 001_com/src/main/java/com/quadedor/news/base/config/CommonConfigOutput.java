/*
 * Carries two string-to-string maps: switch settings and theme settings.
 */
package com.quadedor.news.base.config;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class CommonConfigOutput {
    public Map<String, String> switchConfig;
    public Map<String, String> themeConfig;
}
