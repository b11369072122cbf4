/*
 * Holds the arguments of one failure report; reason stays mutable because FFPMCallback rewrites it
 * from the failed response code before reporting.
 */
package com.vivo.mirafen.basemodules.bigdata

class FFPMArgs @JvmOverloads constructor(
    val subtype: Int, val level: FFPMLevel = FFPMLevel.LevelTwo(),
    val trouble: FFPMTrouble = FFPMTrouble.TroubleOne(), var reason: Int = ReasonCodeDefault
) {
    /**
     * Reason codes; 5 is the fallback for unmatched codes.
     */
    companion object {
        const val ReasonCodeFailThrowable: Int = 1
        const val ReasonCodeServer: Int = 2
        const val ReasonCodeRequestError: Int = 3
        const val ReasonCodeRequestReturnSuccessWithNoData: Int = 4
        const val ReasonCodeDefault: Int = 5
        const val ReasonCodeRequestReturnSuccessWithDataError: Int = 6
    }
}
