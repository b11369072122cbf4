/*
 * Groups one Banner with an ArrayList of Game records; the list reference is fixed, but its
 * contents can still change.
 */
package com.vivo.mirafen.model.config

data class Data(
    val banner: Banner,
    val games: ArrayList<Game>
)
