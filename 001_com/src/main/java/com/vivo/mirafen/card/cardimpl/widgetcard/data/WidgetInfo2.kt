/*
 * Holds widget metadata filled by Gson from the JSON keys named in SerializedName. Only className
 * and widgetName can be read from outside, and both have private setters. equals, hashCode and
 * toString read every lateinit string, so they throw UninitializedPropertyAccessException when any
 * of those keys was missing or null in the JSON.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import com.google.gson.annotations.SerializedName

/**
 * 通过Gson反序列化的widget信息。
 */
class WidgetInfo2 {
    @SerializedName("className")
    lateinit var className: String
        private set

    @SerializedName("description")
    private lateinit var description: String

    @SerializedName("minHeight")
    private lateinit var minHeight: String

    @SerializedName("minWidth")
    private lateinit var minWidth: String

    @SerializedName("state")
    private var state: Int = 0

    @SerializedName("type")
    private var type: Int = 0

    @SerializedName("widgetName")
    lateinit var widgetName: String
        private set

    /**
     * The output starts with "Info(" and not with the class name.
     */
    override fun toString(): String {
        return "Info(className=$className, description=$description, minHeight=$minHeight, minWidth=$minWidth, state=$state, type=$type, widgetName=$widgetName)"
    }

    /**
     * Two instances parsed from JSON with the same seven values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is WidgetInfo2) return false

        if (className != other.className) return false
        if (description != other.description) return false
        if (minHeight != other.minHeight) return false
        if (minWidth != other.minWidth) return false
        if (state != other.state) return false
        if (type != other.type) return false
        if (widgetName != other.widgetName) return false

        return true
    }

    /**
     * This chains the same seven fields as equals with the multiplier 31, so equal objects get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = className.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + minHeight.hashCode()
        result = 31 * result + minWidth.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + widgetName.hashCode()
        return result
    }
}
