package com.vivo.mirafen.ui.widget.nested

/**
 * Posted when a nested scroll of [NestedScrollLayout] stops.
 */
class NestedScrollStoppedEvent
