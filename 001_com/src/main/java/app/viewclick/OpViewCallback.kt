/*
 * Callback for reporting a click on a view, with an optional button type and package name.
 */
package app.viewclick

interface OpViewCallback {

    fun onViewClick(type: String, buttonType: String? = "", packageName: String? = "")
}
