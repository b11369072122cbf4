package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenWidgetHost

/**
 * ImageView subclass with no behaviour of its own; the separate type gives the error view its own
 * class in layouts, and as a widget host it takes the host calls made on any created widget view
 * with the interface's defaults.
 */
class WidgetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes), MirafenWidgetHost {
}
