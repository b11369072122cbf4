/*
 * Declares the state area layout type key and its two codes, text and label.
 */
package com.vivo.card.engine.sdk.tempcard.normal.util

/**stateArea布局*/
const val STATEAREA_LAYOUT_TYPE="lv.service.card.stateArea.layout.type"
const val STATEAREA_LAYOUT_TYPE_TEXT=1
const val STATEAREA_LAYOUT_TYPE_LABEL=2
