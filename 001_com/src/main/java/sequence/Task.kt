package sequence

/**
 * A function interface for kotlin
 */
fun interface Task {
    /**
     * Subclasses must implement this method to perform any work.
     */
    fun run()
}
