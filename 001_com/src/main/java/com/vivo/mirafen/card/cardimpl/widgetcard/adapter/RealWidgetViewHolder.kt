/*
 * Widget card holder that adds nothing to WidgetCardViewHolder.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.view.View

class RealWidgetViewHolder(itemView: View): WidgetCardViewHolder(itemView) {
}
