package widgetstate

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells widget views that the widget with a given unique key changed state (inserted into or
 * removed from the user list while a recommend card is dragged).
 */
object WidgetStateStore {
    @Volatile
    private var changedKey = "-2147483648"

    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    fun setChangedKey(key: String) {
        changedKey = key
    }

    fun notifyChanged() {
        val key = changedKey
        for (listener in listeners) {
            listener(key)
        }
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }
}
