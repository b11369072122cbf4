/*
 * Maps an ExpressInfo to its cpCode, usable wherever a one-argument function from ExpressInfo is
 * expected.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.expresscard

import app.iot.camera.ExpressInfo

private object ExpressesMultiCardCpCodeSelector : Function1<ExpressInfo, CharSequence> {
    override operator fun invoke(it: ExpressInfo): CharSequence {
        return it.cpCode
    }
}
