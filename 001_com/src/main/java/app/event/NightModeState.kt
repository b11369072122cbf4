/*
 * Wraps a private isNightMode flag that no code outside the class can read.
 */
package app.event

class NightModeState(private val isNightMode:Boolean)
