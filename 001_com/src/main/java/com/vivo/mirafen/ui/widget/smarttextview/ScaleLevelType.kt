/*
 * Marker for scale level fields; source retention keeps it out of compiled classes.
 */
package com.vivo.mirafen.ui.widget.smarttextview

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class ScaleLevelType
