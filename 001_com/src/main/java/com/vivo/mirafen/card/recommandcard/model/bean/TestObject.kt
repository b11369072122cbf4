/*
 * Wraps a single display string, which defaults to empty when not supplied.
 */
package com.vivo.mirafen.card.recommandcard.model.bean

data class TestObject(
    val showStr: String = ""
)
