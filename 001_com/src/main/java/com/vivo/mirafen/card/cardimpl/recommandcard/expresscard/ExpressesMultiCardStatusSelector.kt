/*
 * Maps an ExpressInfo to its status value, usable wherever a one-argument function from
 * ExpressInfo is expected.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.expresscard

import app.iot.camera.ExpressInfo

private object ExpressesMultiCardStatusSelector : Function1<ExpressInfo, CharSequence> {
    override operator fun invoke(it: ExpressInfo): CharSequence {
        return it.status
    }
}
