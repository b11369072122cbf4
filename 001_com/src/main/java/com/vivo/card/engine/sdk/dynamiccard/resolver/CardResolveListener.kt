/*
 * Callback for card resolving: onSuccess receives a CardResolveResult, and onFail receives an
 * error code with a message that may be null.
 */
package com.vivo.card.engine.sdk.dynamiccard.resolver

interface CardResolveListener {
    fun onSuccess(resolveResult: CardResolveResult)
    fun onFail(errorCode: Int,errorMsg: String?)
}
