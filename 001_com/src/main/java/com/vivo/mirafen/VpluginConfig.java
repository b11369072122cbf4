/*
 * Constants for plugin mode, version name, plugin id, split info version and dynamic feature
 * names; @Keep keeps the class during code shrinking.
 */
package com.vivo.mirafen;

import androidx.annotation.Keep;

@Keep
public final class VpluginConfig {

    public static final boolean VPLUGIN_MODE = true;

    public static final String VERSION_NAME = "7.70.5.0";

    public static final String VPLUGIN_ID = "7.70.5.0_a32ec0f6d6";
    
    public static final String DEFAULT_SPLIT_INFO_VERSION = "7.70.5.0_1.0.0";
    public static final String[] DYNAMIC_FEATURES = { "kxk" };

}
