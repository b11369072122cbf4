package com.vivo.mirafen.ktx

import android.view.View

fun Any.getClassName(): String {
    // For a top-level class "com.a.B" this yields "B". A nested class keeps its "Outer$Inner"
    // form, and a name with no dot is returned whole.
    val name = this::class.java.name
    return name.substringAfterLast(".", name)
}

/** The same short class name, as the property the log lines read. */
@get:JvmName("classNameOf")
val Any.className: String
    get() = getClassName()

fun View.getViewIdName(): String {
    return if (id == View.NO_ID) "NO_ID" else context.resources.getResourceEntryName(id)
}
