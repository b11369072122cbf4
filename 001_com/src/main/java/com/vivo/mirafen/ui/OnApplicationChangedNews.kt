/*
 * Runs the two global-search news queries, jump then dark words, against
 * OriginMainViewManager.context.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.basemodules.util.BaseUtils

fun onApplicationChangedNews() {
    BaseUtils.queryGlobalSearchNewsJump(OriginMainViewManager.context)
    BaseUtils.queryGlobalSearchNewsDarkWords(OriginMainViewManager.context)
}
