/*
 * No-op hierarchy listener base, so subclasses override only the child-added or child-removed
 * callback they need.
 */
package app.view.listeners

import android.view.View
import android.view.ViewGroup

abstract class ViewHierarchyAdapter : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
    }

    override fun onChildViewRemoved(parent: View, child: View) {
    }
}
