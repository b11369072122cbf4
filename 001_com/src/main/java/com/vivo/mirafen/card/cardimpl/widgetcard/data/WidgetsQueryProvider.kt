/*
 * Answers content queries that name a package in the widgetPkg query parameter, using the added
 * widgets from MirafenWidgetManager. Stack widgets are searched through their inner list and plain
 * widgets are checked directly. Each widget whose component package matches becomes one cursor row
 * of id, component string and position. Writes and type lookups change nothing: insert and getType
 * return null, and delete and update return 0.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils

import app.log.AppLog

import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager

class WidgetsQueryProvider: ContentProvider() {
    /**
     * No state is prepared here because query reads the widget list fresh on every call.
     */
    override fun onCreate(): Boolean {
        AppLog.debugLegacy(TAG, "onCreate")
        return true
    }

    override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?): Cursor? {
        AppLog.debugLegacy(TAG, "onQuery, uri=${uri}")
        val queryExtra = uri.getQueryParameter(PROVIDER_QUERY_KEY)
        // A missing or blank package gives an empty cursor with the same three columns instead of
        // null.
        if (queryExtra.isNullOrBlank()) {
            return MatrixCursor(columns)
        }
        // The 1 is only the starting row capacity, and MatrixCursor grows as rows are added.
        val cursor = MatrixCursor(columns, 1)
        val widgets = MirafenWidgetManager.instance.getAddedWidgetInfoList()
        widgets.forEach { widget ->
            if (widget.isStackWidget) {
                // The !! throws if a stack widget has a null inner list.
                val widgetList = widget.widgetList!!
                val count = widgetList.size
                for (i in 0 until count) {
                    widgetList.get(i).apply {
                        // Matching needs the exact package name, so an inner widget whose
                        // componentName is null never matches the non-blank query value.
                        val equal = TextUtils.equals(queryExtra, this.componentName?.packageName)
                        if (equal) {
                            // Each matching inner widget gets its own row. isInStack has no entry
                            // in columns, and MatrixCursor's add by column name skips unknown
                            // columns, so the row ends up with the same three values as a plain
                            // widget.
                            cursor.newRow()
                                    .add(WIDGET_ID_KEY, this.widgetId)
                                    .add(WIDGET_COMP_KEY, this.componentNameStr)
                                    .add(WIDGET_POS_KEY, this.position)
                                    .add(WIDGET_IS_IN_STACK, 0)
                        }
                    }
                }
            } else{
                val equal = TextUtils.equals(queryExtra,widget.componentName?.packageName)
                if (equal){
                    cursor.newRow()
                            .add(WIDGET_ID_KEY, widget.widgetId)
                            .add(WIDGET_COMP_KEY, widget.componentNameStr)
                            .add(WIDGET_POS_KEY, widget.position)
                }
            }
        }
        return cursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
            uri: Uri,
            values: ContentValues?,
            selection: String?,
            selectionArgs: Array<out String>?): Int {
        return 0
    }

    companion object {
        private const val TAG = "WidgetsQueryProvider"

        private const val PROVIDER_QUERY_KEY = "widgetPkg"

        private const val WIDGET_ID_KEY = "widgetId"
        private const val WIDGET_COMP_KEY = "widgetComp"
        private const val WIDGET_POS_KEY = "widgetPos"
        private const val WIDGET_IS_IN_STACK = "isInStack"

        /**
         * These three columns fix the layout of every cursor this provider returns, and rows are
         * filled into them by name.
         */
        private val columns = arrayOf(WIDGET_ID_KEY, WIDGET_COMP_KEY, WIDGET_POS_KEY)
    }
}
