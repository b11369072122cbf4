/*
 * Pairs two strings, authorityState and mainSwitchState, in one read-only holder.
 */
package app.event

class AuthorityState(val authorityState: String, val mainSwitchState: String)
