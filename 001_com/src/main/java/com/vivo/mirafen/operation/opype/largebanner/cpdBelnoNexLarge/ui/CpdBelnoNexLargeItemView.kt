/*
 * A LinearLayout item view that inflates its item layout into itself and exposes the icon, title
 * and install-text child views for callers to fill with item data.
 */
package com.vivo.mirafen.operation.opype.largebanner.cpdBelnoNexLarge.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.widgetcard.R

class CpdBelnoNexLargeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyle) {

    lateinit var belnoNexIcon: ScanImageView
        private set
    lateinit var belnoNexName: SmartTextView
        private set
    lateinit var belnoNexInstallBtn: SmartTextView
        private set

    init {
        // Attaching with true makes this LinearLayout the parent of the inflated views, so
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.operation_hot_app_large_item_cpd_view, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // These fields are assigned only here, and Android calls onFinishInflate when this view is
        // itself inflated from XML; reading a field before that throws
        // UninitializedPropertyAccessException.
        belnoNexIcon = findViewById(R.id.cpd_hot_app_large_icon)
        belnoNexName = findViewById(R.id.cpd_hot_app_large_title)
        belnoNexInstallBtn = findViewById(R.id.cpd_hot_app_large_install_text)
    }

    companion object {
        const val TAG = "CpdBelnoNexLargeItemView"
    }
}
