/*
 * Function object that sets the given margin layout params' end margin to zero.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.view.ViewGroup

internal object ResetMarginEnd : Function1<ViewGroup.MarginLayoutParams, Unit> {
    override fun invoke(params: ViewGroup.MarginLayoutParams) {
        params.marginEnd = 0
    }
}
