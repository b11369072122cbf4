/*
 * Handles taps on a schedule item's live button: asks the owning WinterOlympicView to open the
 * live URL, titled with the detail string, then reports a type 3 click that carries the schedule's
 * news URL.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.cardstyle

import android.view.View

import com.vivo.hiboard.R
import com.vivo.mirafen.card.recommandcard.model.bean.WoSchedule
import com.vivo.hiboard.common.log.Logger

class LiveButtonClickListener(private val schedule: WoSchedule, private val view: WinterOlympicView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d("WinterOlympicView${hashCode()}", "click tvlive button:" + schedule.matchName)
        view.jumpToH5Page(schedule.liveUrl, "", view.resources.getString(R.string.detail))
        view.clickReport("3", schedule.newsUrl)
    }
}
