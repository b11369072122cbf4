/*
 * Empty annotation that marks int values as stream types, used on streamType and startPreload.
 */
package com.quadedor.vv.small.preload;

public @interface PreDataConstants$StreamType {
}
