package com.vivo.hiboard.news.monitor.view

/**
 * Events of the one-click back window shown over the app an ad jumped to.
 */
interface AppBackWindowEventListener {
    /** The back button was tapped; the window returns to this app. */
    fun onClickBack()

    /** The close button was tapped. */
    fun onClickClose()

    /** The window closed itself after its display duration. */
    fun onWindowAutoDismiss()

    /** The window was added to the screen. */
    fun onWindowDisplay()
}
