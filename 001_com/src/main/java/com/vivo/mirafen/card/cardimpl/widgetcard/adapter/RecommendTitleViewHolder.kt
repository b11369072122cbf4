/*
 * Open view holder that only wraps its item view.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class RecommendTitleViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
}
