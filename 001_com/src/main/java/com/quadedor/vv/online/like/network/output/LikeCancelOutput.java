/*
 * Empty response body type with no fields, kept by @Keep.
 */
package com.quadedor.vv.online.like.network.output;

import androidx.annotation.Keep;

@Keep
public class LikeCancelOutput {
}
