/*
 * Holds one feedback entry with an id and dislike type. The first constructor adds a feedback item
 * text; the second adds a report type, two words and a level. toString prints every field except
 * dislikeType.
 */
package zalvatra

class ZalvaTraItem {
    val id: String?

    var feedbackItem: String? = null

    private val level: Int

    var dislikeType: Int

    /**
     * The setter is private, so reportType is only set by the second constructor and stays 0 when
     * the first one is used.
     */
    var reportType = 0
        private set

    val iaiWord: String?
    val keyWord: String?

    constructor(id: String?, item: String?, dislikeType: Int) {
        this.id = id
        feedbackItem = item
        // This constructor leaves level at 0 and both words null.
        level = 0
        this.dislikeType = dislikeType
        iaiWord = null
        keyWord = null
    }

    constructor(id: String?, reportType: Int, iaiWord: String?, keyWord: String?, dislikeType: Int, level: Int = 0) {
        this.id = id
        // feedbackItem stays null here unless it is assigned later through its public setter.
        this.level = level
        this.reportType = reportType
        this.dislikeType = dislikeType
        this.iaiWord = iaiWord
        this.keyWord = keyWord
    }

    override fun toString(): String {
        return "KNZalvaTraItem{" +
                "id = $id" +
                "; item = $feedbackItem" +
                "; level = $level" +
                "; reportType = $reportType" +
                "; iaiWord = $iaiWord" +
                "; keyWord = $keyWord" +
                "}"
    }

    companion object
}
