/*
 * Carries one read-only isVisible flag.
 */
package app.event

class VisibleState(val isVisible: Boolean)
