/*
 * Declares an empty class whose instances carry nothing but their type.
 */
package app.event

class MarkerY1
