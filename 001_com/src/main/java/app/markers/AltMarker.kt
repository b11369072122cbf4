/*
 * Marker interface that adds nothing to RootMarker; it serves only as a type tag.
 */
package app.markers

interface AltMarker : RootMarker {
}
