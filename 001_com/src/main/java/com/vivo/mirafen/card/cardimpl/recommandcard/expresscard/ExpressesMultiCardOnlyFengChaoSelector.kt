/*
 * Maps an ExpressInfo to the string form of its isOnlyFengChao value, usable as a one-argument
 * function from ExpressInfo.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.expresscard

import app.iot.camera.ExpressInfo

private object ExpressesMultiCardOnlyFengChaoSelector : Function1<ExpressInfo, CharSequence> {
    override operator fun invoke(it: ExpressInfo): CharSequence {
        return it.isOnlyFengChao.toString()
    }
}
