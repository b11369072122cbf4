package preload

/**
 * Posted on EventBus2 by MirafenDataPreloaderManager once both the widget cards and the quick
 * services are read from the database; MainNewsRestorer then preloads the main screen if allowed.
 */
class PreloadReadyEvent
