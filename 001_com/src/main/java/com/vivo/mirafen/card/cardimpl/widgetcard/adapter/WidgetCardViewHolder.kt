/*
 * Open base holder, extended by the real and custom widget holders.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class WidgetCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
