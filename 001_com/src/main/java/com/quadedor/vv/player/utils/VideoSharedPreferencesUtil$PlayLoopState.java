/*
 * Declares an empty annotation type with no elements or stated retention.
 */
package com.quadedor.vv.player.utils;

public @interface VideoSharedPreferencesUtil$PlayLoopState {}
