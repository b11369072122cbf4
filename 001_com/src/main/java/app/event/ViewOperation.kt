/*
 * Holds a View plus an integer operation id and vertical offset.
 */
package app.event

import android.view.View

/**
 * Keeps a strong reference to the View for as long as this object stays reachable.
 */
class ViewOperation(val view: View, val operateId: Int, val offsetY: Int)
