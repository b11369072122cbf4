/*
 * Carries one read-only show flag.
 */
package app.event

class ShowToggle(val show: Boolean)
