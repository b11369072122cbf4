/*
 * Single callback taking a news item's link fields; only buttonType is non-null.
 */
package news.cards

interface NewsActionHandler {
    fun openLink(newsUrlType: String?, newsUrl: String?, newsId: String?, newsTitle: String?,
                 dpLink: String?, liveUrl: String?, buttonType: String, clickUrl: String?)
}
