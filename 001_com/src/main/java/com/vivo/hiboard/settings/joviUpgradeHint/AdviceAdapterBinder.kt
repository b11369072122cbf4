package com.vivo.hiboard.settings.joviUpgradeHint

import androidx.recyclerview.widget.RecyclerView

/**
 * Hands the upgrade hint adapter to the page's list; the list's layout manager is set before.
 */
object AdviceAdapterBinder {
    @JvmStatic
    fun bind(adapter: JoviAdviceUpgradeAdapter, recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
    }
}
