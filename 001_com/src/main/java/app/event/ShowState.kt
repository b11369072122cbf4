/*
 * Carries one read-only isShow flag.
 */
package app.event

class ShowState(val isShow: Boolean)
