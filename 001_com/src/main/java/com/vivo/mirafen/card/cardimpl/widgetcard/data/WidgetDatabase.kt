/*
 * Room database over the WidgetCardInfo table at schema version 4, handing out its WidgetDao, with
 * schema export turned off.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import androidx.room.Database
import androidx.room.RoomDatabase

import com.vivo.mirafen.news.model.config.WidgetCardInfo

@Database(entities = arrayOf(WidgetCardInfo::class), version = 4, exportSchema = false)
abstract class WidgetDatabase : RoomDatabase() {
    abstract fun widgetDao(): WidgetDao
}
