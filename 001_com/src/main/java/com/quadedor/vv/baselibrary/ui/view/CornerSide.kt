/*
 * Declares a member-less annotation whose SOURCE retention discards it after compilation.
 */
package com.quadedor.vv.baselibrary.ui.view

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CornerSide
