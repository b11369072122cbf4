/*
 * A LayoutInflater.Factory2 that builds a VProgressBar for a matching layout tag and registers
 * each one with VProgressBarAnimators. It returns null for every other tag, so the inflater falls
 * back to its own view creation.
 */
package com.vivo.mirafen.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.CallSuper
import com.torviria.widget.components.progress.VProgressBar

open class ProgressBarInflater : LayoutInflater.Factory2 {
    /**
     * Compared with the tag name exactly, so only tags written with the fully qualified class name
     * are caught.
     */
    private var progressBarClassName = VProgressBar::class.java.name

    private fun createProgressBar(name: String, context: Context, attrs: AttributeSet): View? {
        return if (progressBarClassName == name) {
            VProgressBar(context, attrs).also { VProgressBarAnimators.registerProgressBar(it) }
        } else {
            null
        }
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    @CallSuper
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return createProgressBar(name, context, attrs)
    }
}
