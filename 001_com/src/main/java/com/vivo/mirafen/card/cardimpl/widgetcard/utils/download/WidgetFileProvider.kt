/*
 * Declares WidgetFileProvider, a FileProvider subclass adding no behavior.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.utils.download

import androidx.core.content.FileProvider

class WidgetFileProvider : FileProvider() {
}
