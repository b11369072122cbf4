/*
 * Room data-access interface for the widgetcard table of WidgetCardInfo rows. It offers single and
 * bulk replace-inserts, a bulk delete, a full wipe, a one-shot read, a LiveData stream that
 * re-emits when the table changes, and a row count.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.vivo.mirafen.news.model.config.WidgetCardInfo

@Dao
interface WidgetDao {
    /**
     * Returns how many rows were removed, which is 0 on an empty table.
     */
    @Query("DELETE FROM widgetcard")
    fun deleteAllWidgets() : Int

    /**
     * REPLACE drops any row with the same primary key first, so re-inserting a widget overwrites
     * it, and the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWidget(widget: WidgetCardInfo): Long

    @Delete
    fun deleteWidgets(widgets: List<WidgetCardInfo>):Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWidgets(widget: List<WidgetCardInfo>)

    @Query("SELECT * FROM widgetcard")
    fun getAllWidgets(): List<WidgetCardInfo>

    @Query("SELECT * FROM widgetcard")
    fun observeWidgets(): LiveData<List<WidgetCardInfo>>

    @Query("SELECT COUNT(*) FROM widgetcard")
    fun countWidgets(): Int
}
