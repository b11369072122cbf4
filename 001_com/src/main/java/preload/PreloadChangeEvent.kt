package preload

/**
 * Posted on EventBus2 by WidgetPackageManager when installed widget packages changed the widget
 * list, so the preloaded data is rebuilt.
 */
class PreloadChangeEvent
