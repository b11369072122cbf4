/*
 * Resolves the single root view of a UI component, choosing the lookup by its runtime type and
 * throwing IllegalStateException whenever no unambiguous root exists. Activities and dialogs read
 * it from their android.R.id.content container, fragments from their current view, view holders
 * from itemView and popup windows from contentView, while a bare View is returned as is.
 */
package com.vivo.mirafen.ktx

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.RestrictTo
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal fun getRootView(component: Any): View {
    when (component) {
        is Activity -> {
            val contentView =
                component.findViewById<ViewGroup>(android.R.id.content) ?: throw IllegalStateException("$component has no content view")
            // The root must be the only child of the content container: both zero children and
            // several children throw rather than picking one.
            return when (contentView.childCount) {
                0 -> throw IllegalStateException("Content view has no children. Provide root view explicitly")
                1 -> contentView.getChildAt(0)
                else -> throw IllegalStateException("More than one child view found in $component content view")
            }
        }

        is Dialog -> {
            val contentView =
                component.findViewById<ViewGroup>(android.R.id.content) ?: throw IllegalStateException("$component has no content view")
            return when (contentView.childCount) {
                0 -> throw IllegalStateException("Content view has no children. Provide root view explicitly")
                1 -> contentView.getChildAt(0)
                else -> throw IllegalStateException("More than one child view found in $component content view")
            }
        }

        is Fragment -> {
            // A fragment's view is null before its view is created or after it is destroyed, so a
            // call outside that window throws.
            return component.view
                ?: throw IllegalStateException("Fragment getView is return null")
        }

        is android.app.Fragment -> {
            return component.view
                ?: throw IllegalStateException("Fragment getView is return null")
        }

        is RecyclerView.ViewHolder -> {
            return component.itemView
        }

        is PopupWindow -> {
            return component.contentView
        }

        is View -> {
            return component
        }

        else -> throw IllegalStateException("unsupported type $component")
    }
}
