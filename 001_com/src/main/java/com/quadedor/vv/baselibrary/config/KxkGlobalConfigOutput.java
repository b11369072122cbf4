/*
 * Wraps a list of KxkGlobalConfigBean entries; the list stays null until assigned.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KxkGlobalConfigOutput {
    public List<KxkGlobalConfigBean> configs;
}
