/*
 * Handles taps on a whole schedule item: asks the owning WinterOlympicView to open the schedule's
 * news URL with its news id and manual title, then reports a type 2 click.
 */
package com.vivo.hiboard.card.recommandcard.officialexpress.cardstyle

import android.view.View

import com.vivo.mirafen.card.recommandcard.model.bean.WoSchedule
import com.vivo.hiboard.common.log.Logger

class ScheduleItemClickListener(private val schedule: WoSchedule, private val view: WinterOlympicView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.d("WinterOlympicView${hashCode()}", "click scheduleItemView:" + schedule.matchName)
        view.jumpToH5Page(schedule.newsUrl, schedule.newsId, schedule.manualNewsTitle)
        view.clickReport("2", schedule.newsUrl)
    }
}
