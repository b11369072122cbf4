/*
 * Bundles one click's card id, clicked view id, jump type and report data, which is passed to
 * IEventReporter.reportClickEvent.
 */
package com.vivo.card.engine.sdk.dynamiccard.report

data class EventReportInfo (
     //卡片id
     val clickCardId: String,
     //点击事件id  通过点击事件关联具体视图
     val clickViewId: String,
     //点击事件结束后的跳转
     val jumpType:String,
     //艾体power_click_cta_id
     val reportData: String
 )
