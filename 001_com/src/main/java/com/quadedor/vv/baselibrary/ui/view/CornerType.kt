/*
 * Declares another member-less, SOURCE-retained annotation that holds no values and is dropped
 * after compilation.
 */
package com.quadedor.vv.baselibrary.ui.view

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class CornerType
