/*
 * Callback that receives a boolean status through onStatusChanged.
 */
package app.topics

interface StatusListener {
    fun onStatusChanged(status: Boolean)
}
