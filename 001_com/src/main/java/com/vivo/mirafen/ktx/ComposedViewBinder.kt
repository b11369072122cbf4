/*
 * Composes two functions: viewProvider turns a component into a View, then viewBinder builds the
 * ViewBinding from that View.
 */
package com.vivo.mirafen.ktx

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * 可组合的bind过程
 */
class ComposedViewBinder(private val viewBinder:(View)->ViewBinding, private val viewProvider:(Any)->View): (Any)->ViewBinding {
    override fun invoke(component: Any): ViewBinding = viewBinder(viewProvider(component))
}
