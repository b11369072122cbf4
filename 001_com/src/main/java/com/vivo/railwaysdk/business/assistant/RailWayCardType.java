/*
 * Source-retained annotation grouping eight string constants that name assistant card types; it
 * exists only at compile time, so annotated String values are checked by tools but carry nothing
 * at runtime.
 */
package com.vivo.railwaysdk.business.assistant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RailWayCardType {
    String ASSISTANT_MAIN = "assistant_main";
    String ASSISTANT_SEC = "assistant_sec";
    String ASSISTANT_XV22 = "assistant_xv22";
    String ASSISTANT_XV42 = "assistant_xv42";
    String ASSISTANT_LOCK_SCREEN_DEV = "assistant_lock_screen_dev";
    String ASSISTANT_FOLD_DEV="assistant_fold_dev";
    String ASSISTANT_FLIP_DEV="assistant_flip_dev";
    String ASSISTANT_NOR_DEV="assistant_nor_dev";
}
