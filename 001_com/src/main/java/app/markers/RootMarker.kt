package app.markers

/**
 * Root of the marker interfaces; it declares no members.
 */
interface RootMarker
