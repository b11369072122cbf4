/*
 * Marker interface that adds nothing to RootMarker; Marker builds on it.
 */
package app.markers

interface BaseMarker : RootMarker {
}
