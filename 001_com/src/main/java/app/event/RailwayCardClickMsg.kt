package app.event

/**
 * Posted on the event bus when the railway card reports a user action: which card, the action and
 * its description, as the railway SDK's DataReportBean carries them.
 */
class RailwayCardClickMsg(
    val cardId: String?,
    val action: String?,
    val actionDesc: String?
)
