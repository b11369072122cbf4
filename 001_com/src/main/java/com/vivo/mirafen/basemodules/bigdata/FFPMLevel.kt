/*
 * Closed set of four levels whose integer values run from 1 to 4.
 */
package com.vivo.mirafen.basemodules.bigdata

sealed class FFPMLevel(val value: Int) {
    class LevelOne : FFPMLevel(1)

    class LevelTwo : FFPMLevel(2)

    class LevelThree : FFPMLevel(3)

    class LevelFour : FFPMLevel(4)
}
