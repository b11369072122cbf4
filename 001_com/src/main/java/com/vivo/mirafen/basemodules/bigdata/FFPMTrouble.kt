/*
 * Closed set of two trouble kinds whose integer values are 1 and 0.
 */
package com.vivo.mirafen.basemodules.bigdata

sealed class FFPMTrouble(val value: Int) {
    class TroubleOne : FFPMTrouble(1)

    class TroubleZero : FFPMTrouble(0)
}
