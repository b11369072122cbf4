package com.vivo.mirafen.ui.widget.nested

/**
 * Posted when a child of [NestedScrollLayout] is laid out at a new top or bottom.
 */
class ChildLayoutChangedEvent
