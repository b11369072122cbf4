/*
 * A function object that snapshots a widget wrapper to a Bitmap. It uses the inner content parent
 * when one is present and the whole wrapper otherwise, passing the launcher widget radius and four
 * zero arguments.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.graphics.Bitmap
import android.view.View
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.widgetcard.R

internal class WrapperViewCapture(private val wrapperView: MiraFenWidgetWrapperView) :
    () -> Bitmap? {

    override fun invoke(): Bitmap? {
        return BitmapUtils.viewToBitmapWithPadding(
            wrapperView.findViewById<View>(R.id.widget_content_parent)
                ?: wrapperView, LauncherRadiusManager.getWidgetRadius(), 0f, 0f, 0f, 0f
        )
    }

}
