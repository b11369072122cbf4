/*
 * Carries one integer display type, which defaults to 0 when omitted.
 */
package com.vivo.mirafen.news.message

class NewsFeedFloatedDisplayType(var displayType: Int = 0)
