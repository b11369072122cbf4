/*
 * Declares a class with no properties, so its type alone carries meaning.
 */
package app.event

class MarkerM1
