package belvadex

/**
 * Event carrying the package of a widget that crashed.
 */
internal class WidgetPackage(val widgetPackage: String)
