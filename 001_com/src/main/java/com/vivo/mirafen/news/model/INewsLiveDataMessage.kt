/*
 * Declares twelve accessors that each return a LiveDataChannel of String, so every notification it
 * names carries a String payload, and the implementer decides which channel backs each accessor.
 */
package com.vivo.mirafen.news.model

import com.vivo.livedatabus.LiveDataChannel

interface INewsLiveDataMessage {
    fun newsStateTypeUpdate(): LiveDataChannel<String>
    fun notifyNewsConfigUpdate(): LiveDataChannel<String>
    fun needKillNewsProcess(): LiveDataChannel<String>
    fun adPromotionActivationListener(): LiveDataChannel<String>
    fun notifyMainProcessRegisterAdJumpListener(): LiveDataChannel<String>
    fun newsOrAdFeedbackSuccess(): LiveDataChannel<String>
    fun onFirstStartDialogClick(): LiveDataChannel<String>
    fun decreaseLikeTimes(): LiveDataChannel<String>
    fun updateLikeTimes(): LiveDataChannel<String>
    fun updateCommentTimes(): LiveDataChannel<String>
    fun scrollToTop(): LiveDataChannel<String>
    fun updatePlayletDetail(): LiveDataChannel<String>
}
