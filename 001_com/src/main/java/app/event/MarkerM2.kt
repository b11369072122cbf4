/*
 * Declares an empty class whose instances hold nothing but their type.
 */
package app.event

class MarkerM2
