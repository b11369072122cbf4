/*
 * Layout-params callback that sets the fixed height given at construction on the params passed in.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.adapter

import android.view.ViewGroup

internal class CreateTopBannerHolderLambda(private val height: Int) : (ViewGroup.MarginLayoutParams) -> Unit {
    override fun invoke(adjustLayoutParams: ViewGroup.MarginLayoutParams) {
        adjustLayoutParams.height = height
    }
}
