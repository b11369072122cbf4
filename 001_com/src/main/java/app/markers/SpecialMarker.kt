/*
 * Marker interface that adds nothing to Marker; it serves only as a type tag.
 */
package app.markers

interface SpecialMarker : Marker {
}
