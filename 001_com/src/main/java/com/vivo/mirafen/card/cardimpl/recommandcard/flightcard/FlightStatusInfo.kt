/*
 * Holds the status type chosen by resolveStatus together with its raw code.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.flightcard

class FlightStatusInfo(val type: Int, val statusCode: String)
