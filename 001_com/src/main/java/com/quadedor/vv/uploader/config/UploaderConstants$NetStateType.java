/*
 * An empty annotation type; without a Retention it is class-retained.
 */
package com.quadedor.vv.uploader.config;

public @interface UploaderConstants$NetStateType {
}
