/*
 * Holds one configuration entry as a string key and a string value.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public class KxkGlobalConfigBean {
    public String key;
    public String value;
}
