package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * ImageView subclass with no behaviour of its own; the separate type gives the error view its own
 * class in layouts.
 */
class WidgetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {
}
