/*
 * Lists the five value kinds that KxkGlobalConfig constants declare for themselves.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

@Keep
public enum KxkDataType {
    dt_int,
    dt_long,
    dt_float,
    dt_boolean,
    dt_string,
}
