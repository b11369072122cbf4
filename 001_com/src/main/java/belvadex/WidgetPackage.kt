/*
 * Event payload posted through EventBus2 carrying a crashing widget's provider package.
 */
package belvadex

class WidgetPackage(val widgetPackage: String)
