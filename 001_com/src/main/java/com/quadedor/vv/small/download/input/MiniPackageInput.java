/*
 * Input for the mini-package query, holding only a configType string.
 */
package com.quadedor.vv.small.download.input;

import androidx.annotation.Keep;

@Keep
public class MiniPackageInput {
    public String configType;
}
