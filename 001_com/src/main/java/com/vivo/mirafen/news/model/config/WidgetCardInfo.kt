/*
 * Describes one widget card, or a stack of cards held in widgetList, stored as a Room row keyed by
 * widgetId plus componentNameStr. Fields marked @Ignore are drag and layout state that lives only
 * in memory. A card counts as a stack when widgetList is non-empty, and currentPage picks which
 * child currentShowWidget returns. The preview size setters multiply by scale, so scale must be
 * set before them, which copy() relies on. equals, hashCode and uniqueKey all use the same two key
 * fields.
 */
package com.vivo.mirafen.news.model.config

import android.content.ComponentName
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.TypeConverters
import app.display3.intDpToPx
import app.log.AppLog
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.util.GsonUtils
import java.util.concurrent.CopyOnWriteArrayList

@Entity(
    primaryKeys = [WidgetCardInfo.COLUMN_WIDGET_ID, WidgetCardInfo.COLUMN_COMPONENTNAME_STR],
    tableName = WidgetCardInfo.WIDGET_INFO_TABLE_NANE
)
@TypeConverters(WidgetCardInfoListConverters::class)
open class WidgetCardInfo : ICardInfo() {

    /**
     * With Gson's default settings a transient field is skipped, so the bitmap is left out when
     * children are written to the widgetList JSON.
     */
    @Ignore
    @Transient
    var preview: Bitmap? = null

    @Ignore
    var dragFrom = DRAG_FROM_NONE

    /**
     * The initial 160dp value is assigned to the backing field without passing through the setter,
     * so it is unscaled. Later writes store value times scale, truncated: 400 with scale 1.1
     * stores 440. A scale of 0 is first reset to 1.1, and a result of 0 is logged with a stack
     * trace.
     */
    @Ignore
    var previewHeight = 160.intDpToPx(BaseModuleApplication.getApplication())
        set(value) {
            if (scale == 0f) {
                scale = DEFAULT_DRAG_SCALE
            }
            field = (value * scale).toInt()
            if (field == 0) {
                AppLog.debugLegacyWithThrowable("MiraFenWidget", "preview height is assign to 0 scale: $scale", Throwable())
            }
        }

    /**
     * Scaled like previewHeight but without the zero guard, so with scale 0 any width stores 0;
     * 300 with scale 1.1 stores 330.
     */
    @Ignore
    var previewWidth = 0
        set(value) {
            field = (value * scale).toInt()
        }

    // 拖拽开始的位置
    @Ignore
    var startDragPointX: Float? = 0f

    // 拖拽开始的位置
    @Ignore
    var startDragPointY: Float? = 0f

    // 拖拽时的缩放比例
    @Ignore
    var scale = DEFAULT_DRAG_SCALE

    @Ignore
    var blurOutlineSize = 0

    // 卡片在栈中的位置
    @Ignore
    var stackPosition = DEFAULT_STACK_POSITION

    /**
     * Index into widgetList used by currentShowWidget. The setter only logs in debug builds and
     * only when the value actually changes.
     */
    @ColumnInfo(defaultValue = "0", name = COLUMN_CURRENT_PAGE)
    var currentPage = DEFAULT_CURRENT_PAGE
        set(value) {
            if (field != value) {
                if (AppLog.isDebug) {
                    AppLog.debug("WidgetCardInfo", "set info currentPage:$value origin=$field simpleInfo=${getSimpleInfo()}")
                }
            }
            field = value
        }

    @Ignore
    var isTemp = false

    // 栈卡卡片的行列信息
    @Ignore
    var row: Int = 0

    @Ignore
    var column: Int = 0

    @Ignore
    var isCustomWidget = false

    @Ignore
    var isNewAdd: Boolean = false

    /**
     * Every write also copies the id into cardId. Writing -1000001 switches cardForm to 1, and
     * other values leave cardForm as it was rather than resetting it. The default initializer
     * bypasses this setter, so cardId is not touched at construction.
     */
    @ColumnInfo(name = COLUMN_WIDGET_ID)
    var widgetId = INVALID_APPWIDGET_ID
        set(value) {
            field = value
            cardId = value
            // 特殊 widgetId 使用另一种卡片形态
            if (value == -1000001) {
                cardForm = 1
            }
        }

    @ColumnInfo(name = COLUMN_COMPONENTNAME_STR)
    var componentNameStr: String = ""

    @Ignore
    var widgetIdFromLauncher: Int = INVALID_APPWIDGET_ID

    var position = 0

    @Ignore
    var minWidth = 0

    @Ignore
    var minHeight = 0

    var spanX = 2
    var spanY = 2

    @Ignore
    var needRebind = false

    /**
     * The getter replaces null with a new empty list, so reads never return null. The setter
     * copies the given elements into the existing list instead of keeping the caller's list, and
     * null just empties it.
     */
    @ColumnInfo(name = COLUM_WIDGET_LIST)
    var widgetList: CopyOnWriteArrayList<WidgetCardInfo>? = CopyOnWriteArrayList()
        get() {
            if (field == null) {
                field = CopyOnWriteArrayList()
            }
            return field
        }
        set(value) {
            if (field == null) {
                field = CopyOnWriteArrayList()
            }
            if (value == null) {
                field?.clear()
            } else {
                field?.clear()
                field?.addAll(value)
            }
        }

    @Ignore
    var hideWidget = false

    /**
     * A new card starts with cardForm 0; copy() and the widgetId setter may overwrite it
     * afterwards.
     */
    init {
        cardForm = 0
    }

    /**
     * Returns a new instance with the key, layout, drag and preview fields copied. currentPage,
     * stackPosition, blurOutlineSize, needRebind and hideWidget are not copied and keep their
     * defaults, so a copied stack starts on page 0.
     */
    fun copy(): WidgetCardInfo {
        val widgetCardInfo = WidgetCardInfo()

        widgetCardInfo.apply {
            // widgetId goes first because its setter also writes cardId and may write cardForm;
            // the next two lines then overwrite both with the source's values.
            this.widgetId = this@WidgetCardInfo.widgetId
            this.cardForm = this@WidgetCardInfo.cardForm
            this.cardId = this@WidgetCardInfo.cardId
            this.componentNameStr = this@WidgetCardInfo.componentNameStr
            this.position = this@WidgetCardInfo.position
            this.spanX = this@WidgetCardInfo.spanX
            this.spanY = this@WidgetCardInfo.spanY
            // These setters multiply by scale, so scale is set to 1 while the already scaled
            // preview sizes are copied; the source's scale is copied later.
            this.scale = 1f
            this.previewWidth = this@WidgetCardInfo.previewWidth
            this.previewHeight = this@WidgetCardInfo.previewHeight
            this.minWidth = this@WidgetCardInfo.minWidth
            this.minHeight = this@WidgetCardInfo.minHeight
            this.startDragPointX = this@WidgetCardInfo.startDragPointX
            this.startDragPointY = this@WidgetCardInfo.startDragPointY
            this.scale = this@WidgetCardInfo.scale
            this.preview = this@WidgetCardInfo.preview
            this.isTemp = this@WidgetCardInfo.isTemp
            this.isNewAdd = this@WidgetCardInfo.isNewAdd
            this.row = this@WidgetCardInfo.row
            this.column = this@WidgetCardInfo.column
            // The widgetList setter copies the elements into the copy's own list, so the two cards
            // share child objects but not the list itself.
            this.widgetList = this@WidgetCardInfo.widgetList
            this.dragFrom = this@WidgetCardInfo.dragFrom
            this.isCustomWidget = this@WidgetCardInfo.isCustomWidget
            this.widgetIdFromLauncher = this@WidgetCardInfo.widgetIdFromLauncher
        }
        return widgetCardInfo
    }

    fun dragFromLauncher(): Boolean {
        return dragFrom == DRAG_FROM_LAUNCHER
    }

    fun dragFromRecommend(): Boolean {
        return dragFrom == DRAG_FROM_RECOMMEND
    }

    fun dragFromBellaVel(): Boolean {
        return dragFrom == DRAG_FROM_STACK_EDIT
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a plain
     * WidgetCardInfo, even when both key fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as WidgetCardInfo
        if (widgetId != other.widgetId) {
            return false
        }
        return componentNameStr == other.componentNameStr
    }

    /**
     * Parsed again on every read; null for an empty string, and also null when unflattenFromString
     * cannot parse the text, for example text with no '/'.
     */
    val componentName: ComponentName?
        get() {
            return if (!TextUtils.isEmpty(componentNameStr)) {
                ComponentName.unflattenFromString(componentNameStr)
            } else {
                null
            }
        }

    /**
     * For a stack with two children and currentPage 1 this gives the second child; an out-of-range
     * page such as 3 falls back to the stack card itself.
     */
    val currentShowWidget: WidgetCardInfo
        get() {
            if (!isStackWidget) {
                return this
            }

            return widgetList?.getOrNull(currentPage) ?: this
        }

    fun getSimpleInfo(): String {
        return if (isStackWidget) {
            "$uniqueKey, currentPage = $currentPage list= ${widgetList?.map { "\n\t" + it.uniqueKey }}"
        } else {
            uniqueKey
        }
    }

    val uniqueKey: String
        get() = "${widgetId}_$componentNameStr"

    /**
     * Built from the same two fields that equals compares, so equal cards hash alike; the
     * multiplication may overflow and wrap, which is harmless here.
     */
    override fun hashCode(): Int {
        return widgetId * 31 + componentNameStr.hashCode()
    }

    val isStackWidget: Boolean
        get() = widgetList?.isNotEmpty() ?: false

    /**
     * widgetList!! cannot fail because the getter never returns null. Each child's full toString
     * is appended after its index, so nested stacks print recursively.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("StackWidgetCardInfo:")
        sb.append("\n")
        val state = "widgetId=" + widgetId +
                ", currentPage = " + currentPage +
                ", componentNameStr='" + componentNameStr + '\'' +
                ", position=" + position +
                ", spanX=" + spanX +
                ", spanY=" + spanY +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", startDragPointX=" + startDragPointX +
                ", startDragPointY=" + startDragPointY +
                ", scale=" + scale +
                ", blurOutlineSize=" + blurOutlineSize +
                ", preview=" + preview +
                ", isTemp=" + isTemp +
                ", row=" + row +
                ", column=" + column +
                ", dragFromLauncher = ${dragFromLauncher()}" +
                ", isCustomWidget = $isCustomWidget" +
                ", widgetIdFromLauncher = $widgetIdFromLauncher" +
                ", hideWidget = $hideWidget" +
                ", isNewAdd = $isNewAdd"
        sb.append(state)
        sb.append("\n")
        for ((i, info) in widgetList!!.withIndex()) {
            if (widgetList!!.size >= 1) {
                sb.append("        ==widgetList:[$i]")
                sb.append(info.toString())
            }
        }
        return sb.toString()
    }

    companion object {
        /**
         * INVALID_APPWIDGET_ID_STRING below is the decimal text of this same value.
         */
        const val INVALID_APPWIDGET_ID = Int.MIN_VALUE

        // 数据库一行数据用WidgetID与componentNameStr二者组合，确保唯一性。
        const val COLUMN_WIDGET_ID = "widgetId"
        const val COLUMN_COMPONENTNAME_STR = "componentNameStr"

        // 存储栈卡列表的字符串
        const val COLUM_WIDGET_LIST = "widgetList"
        const val COLUMN_CURRENT_PAGE = "currentPage"

        const val WIDGET_INFO_TABLE_NANE = "widgetcard"

        /**
         * 拖拽卡片的 MIME 类型
         */
        const val CARD_DRAG_MIME_TYPE: String = "mirafen_card_drag/*"

        const val DEFAULT_CURRENT_PAGE = 0
        /**
         * Used both as the initial scale and as the fallback that the previewHeight setter applies
         * when scale is 0.
         */
        const val DEFAULT_DRAG_SCALE = 1.1f
        const val DRAG_FROM_NONE = 0

        // 从卡片页拖走
        const val DRAG_FROM_STACK_EDIT = 1

        // 从桌面拖动进来
        const val DRAG_FROM_LAUNCHER = 2

        // 从推荐页拖动进来
        const val DRAG_FROM_RECOMMEND = 3

        const val DEFAULT_STACK_POSITION = 0
        const val INVALID_APPWIDGET_ID_STRING = "-2147483648"

        /**
         * 聚合Widget 数组转字符串
         */
        fun covertWidgetListToStr(widgetCardList: List<WidgetCardInfo>?): String? {
            // A null or empty list is stored as a null column rather than as an empty JSON array;
            // strToList turns that back into an empty list.
            if (widgetCardList == null || widgetCardList.isEmpty()) {
                return null
            }
            return GsonUtils.toJson(widgetCardList)
        }
    }
}
