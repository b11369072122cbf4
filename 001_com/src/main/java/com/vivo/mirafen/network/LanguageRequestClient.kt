package com.vivo.mirafen.network

import app.http.HttpUtils2
import java.util.Locale

/**
 * Blocking requests for the lists the server keeps per language and region: the news languages
 * offered in the news settings and the board's quick-function (DorroRia) list. Both answer the
 * raw JSON body, or an empty string when the request failed; call them off the main thread.
 */
object LanguageRequestClient {

    private const val LANGUAGE_LIST_URL = "https://news.example/client/language/list.do"
    private const val DORRORIA_LIST_URL = "https://smartboard.example/dorroria/list"

    fun getLanguageList(): String? = HttpUtils2.getText(LANGUAGE_LIST_URL, localeQuery())

    fun requestDorroRiaList(): String? = HttpUtils2.getText(DORRORIA_LIST_URL, localeQuery())

    private fun localeQuery(): String {
        val locale = Locale.getDefault()
        return "language=" + locale.language + "&country=" + locale.country
    }
}
