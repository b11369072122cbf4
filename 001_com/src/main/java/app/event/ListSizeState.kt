/*
 * Carries one read-only listSize integer; any Int, including zero or negative, is accepted.
 */
package app.event

class ListSizeState(val listSize:Int)
