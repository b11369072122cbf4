/*
 * Custom card holder that adds nothing to WidgetCardViewHolder.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.view.View

class WidgetCustomViewHolder(itemView: View) : WidgetCardViewHolder(itemView) {
}
