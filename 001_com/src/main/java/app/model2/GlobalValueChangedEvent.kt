/*
 * Event holding a string key and an integer value, exposing only the key.
 */
package app.model2

class GlobalValueChangedEvent(private var key: String, private var value: Int) {
    fun getKey(): String {
        return key
    }
}
