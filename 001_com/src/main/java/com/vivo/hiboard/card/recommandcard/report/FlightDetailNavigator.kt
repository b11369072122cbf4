package com.vivo.hiboard.card.recommandcard.report

/**
 * Where the flight detail page is opened from: holds whether the recommendation page
 * (JoviRecommendActivity) is open, 1 while it exists and 0 after it is destroyed.
 */
object FlightDetailNavigator {
    @JvmStatic
    var joviRecommendActivityState: Int = 0
}
