/*
 * Runs the browser custom-search and search-page support queries, both against the application
 * instance sApplication.
 */
package com.vivo.mirafen.ui

import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.util.BaseUtils

fun onApplicationChangedSearch() {
    BaseUtils.queryBrowserCustomSearchSupport(MiraFenApplication.sApplication)
    BaseUtils.queryBrowserSearchPageSupport(MiraFenApplication.sApplication)
}
