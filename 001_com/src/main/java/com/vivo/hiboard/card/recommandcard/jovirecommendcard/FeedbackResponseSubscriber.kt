/*
 * Receives the reply to a feedback request and ignores it, so sending the request needs no further
 * handling.
 */
package com.vivo.hiboard.card.recommandcard.jovirecommendcard

import com.vivo.vipc.databus.interfaces.Subscriber
import com.vivo.vipc.databus.request.Response

class FeedbackResponseSubscriber : Subscriber() {

    // 不处理反馈结果
    override fun onResponse(response: Response) {

    }
}
