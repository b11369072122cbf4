/*
 * Callback for a long press that also receives the press position.
 */
package com.quadedor.news.adapter

import android.view.View

interface DownPointLongClickListener {
    fun onDownPointLongClick(view: View, downX: Float, downY: Float): Boolean
}
