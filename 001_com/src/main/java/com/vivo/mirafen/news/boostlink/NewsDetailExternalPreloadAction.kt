/*
 * Runs the news detail preload under the "externaldetails" host.
 */
package com.vivo.mirafen.news.boostlink

class NewsDetailExternalPreloadAction : NewsDetailPreloadAction("externaldetails") {
}
