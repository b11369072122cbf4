package preload

/**
 * Posted on EventBus2 when the board's widget list is known (empty preloaded list, or the first
 * submit); OriginMainViewManager then shows the operation data once per process.
 */
class ShowOperationDataEvent
