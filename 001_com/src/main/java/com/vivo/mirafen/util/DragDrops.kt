/*
 * Lets images that Glide has loaded be dragged out to other apps as shared content URIs.
 * fitDragAndDrop attaches one shared TouchDragDesign listener to each ImageView and stores
 * per-view touch state in a ViewTagConfig tag. A long press gives the ancestors the first chance
 * to handle it. The code then finds the view's completed Glide request and its model and
 * re-downloads the model as a file. It copies that file into a MediaStore entry and starts a
 * global drag once the delay has passed, but only if the finger is still down at the same point.
 * Support and the delay are cached in the object's volatile fields; the support check goes through
 * reflection.
 */
package com.vivo.mirafen.util

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.DragEvent
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.IntDef
import androidx.annotation.WorkerThread
import androidx.transition.ViewUtilsAgent

import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.target.CustomViewTarget

import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.mapPointToAncestor
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SurfaceCompat

import app.log.AppLog

import java.io.File
import java.nio.channels.Channels
import java.lang.ref.WeakReference

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

import com.bumptech.glide.request.transition.Transition

import hash.HashCodeStringHasher

/**
 * 支持将 Glide 加载的图片全局拖拽到其他应用
 */
object DragDrops {
    private const val TAG = "DragDrops"
    /**
     * Movement beyond this many pixels in either axis ends a press, so a later drag is not
     * started.
     */
    private val touchSlop = ViewConfiguration.get(AppContextProvider.getContext()).scaledTouchSlop
    /**
     * Null means the support check has not run yet; once set, the result is cached and never
     * recomputed.
     */
    @Volatile
    private var dragDropSupported: Boolean? = null
    /**
     * Extra wait in milliseconds before a drag starts after an ancestor has taken the long click.
     * It is replaced by the Settings value only on the first attach while support is still
     * unknown.
     */
    @Volatile
    private var dragDropDelayMs = 700
    /**
     * Shared by all views; it keeps a weak reference to one Glide target at a time.
     */
    private val mediaStoreHelper = MediaStoreHelper()
    /**
     * One stateless listener instance serves every view; all per-view state lives in the
     * ViewTagConfig tag.
     */
    private val touchDragDesign = TouchDragDesign()

    /** The object itself, for Java callers that reach it as DragDrops.instance. */
    @JvmField
    val instance: DragDrops = this

    /**
     * Asks the platform extension, found by reflection, whether global drag and drop is available.
     * Only a Boolean true counts as supported. Any exception, for example a missing class, caches
     * false for the rest of the process.
     */
    @JvmStatic
    fun isDragDropSupport(context: Context): Boolean {
        if (dragDropSupported == null) {
            try {
                val (pkgName, clsName) = "com.vivo.vdragdrop.ext" to "GlobalDragDropExt"
                val dragDropExt = ReflectUtils2.callStaticObjectMethod(
                    Class.forName("$pkgName.$clsName"), "getInstance", null
                )
                dragDropSupported = ReflectUtils2.callObjectMethod(
                    dragDropExt, "isDragDropSupport",
                    arrayOf(Context::class.java), context.applicationContext
                ) as? Boolean == true
                AppLog.debugLegacy(TAG, "isDragDropSupport:$dragDropSupported")
            } catch (e: Exception) {
                dragDropSupported = false
                AppLog.error(TAG, "isDragDropSupport set err $e")
            }
        }
        return dragDropSupported == true
    }

    /**
     * Does nothing for a null receiver or when support is already known to be false. When support
     * is unknown, the check and the delay read run later on the main thread, and the listeners are
     * attached anyway; onLongClick checks support again before any drag.
     */
    @JvmOverloads
    fun ImageView?.fitDragAndDrop(
        dragAndDropInterceptor: DragAndDropInterceptor? = null
    ) {
        val view = this ?: return
        val context = view.context
        if (context.findActivity() != null) {
            return
        }
        if (dragDropSupported == false) {
            return
        }
        if (dragDropSupported == null) {
            GlobalScope.launch(Dispatchers.Main) {
                view.context.let { isDragDropSupport(it) }
                dragDropDelayMs = view.context.let { readDelayFromSettings(it) }
            }
        }

        // Each of these replaces any touch, long-click or click listener the view already had;
        // onClick and onLongClick pass the events on to clickable ancestors instead.
        view.setOnTouchListener(touchDragDesign)
        view.setOnLongClickListener(touchDragDesign)
        view.setOnClickListener(touchDragDesign)
        // The config is stored under the R.id.BLACK tag key and read back by findViewTagConfig for
        // every touch event and long press.
        view.setTag(R.id.BLACK, ViewTagConfig(dragAndDropInterceptor))
    }

    /**
     * Lets the image be dragged out as fitDragAndDrop does while filter answers true for the view
     * (the callers' condition for a drag); otherwise the drag is intercepted.
     */
    fun setDragFilter(view: ImageView?, filter: (View) -> Boolean) {
        view.fitDragAndDrop(object : DragAndDropInterceptor {
            // Inverts the filter: a view for which filter returns false is intercepted, and no
            // drag starts.
            override fun shouldIntercept(view: View): Boolean = !filter(view)
        })
    }

    /** Same as setDragFilter: the filter decides, per view, when the image may be dragged. */
    fun setDropFilter(view: ImageView?, filter: (View) -> Boolean) {
        setDragFilter(view, filter)
    }

    /**
     * Values from 400 to 2000 ms are kept; anything else falls back to 700 rather than to the
     * nearest bound, so 300 gives 700 and 1500 stays 1500. A missing setting also gives 700.
     */
    private fun readDelayFromSettings(context: Context): Int {
        val delay = Settings.Global.getInt(context.contentResolver,
            "vivo_global_drag_drop_delay_time", 700)
        val clamped = delay in 400..2000
        return if (clamped) delay else 700
    }

    /**
     * Returns null for views that never went through fitDragAndDrop or whose tag under this key
     * holds some other type.
     */
    private fun findViewTagConfig(view: View): ViewTagConfig? {
        val tag = view.getTag(R.id.BLACK)
        return tag as? ViewTagConfig
    }

    /**
     * Source-only int constants for dispatchClickOrLongClickToParent, telling which ancestor
     * property to look for.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ClickType.CLICK, ClickType.LONG_CLICK)
    private annotation class ClickType {
        companion object {
            const val CLICK = 1
            const val LONG_CLICK = 2
        }
    }

    /**
     * Returning true for a view stops its long press from starting a drag.
     */
    interface DragAndDropInterceptor {
        fun shouldIntercept(view: View): Boolean
    }

    /**
     * Called about 700 ms after a drag has started, if the drag has not ended by then.
     */
    interface DismissForDragStartListener {
        fun onDismissForDragStart(view: View)
    }

    private class MediaStoreHelper {
        /**
         * Weak, so the cached target does not keep a detached view alive.
         */
        private var interceptorRef: WeakReference<GlideViewTarget>? = null
        /**
         * Reads the private model field of the Glide request by reflection; this is the object
         * that was passed to load(), later reloaded as a file. Returns null for any request of
         * another type.
         */
        fun getModel(view: View): Any? {
            val request = getOrCreateTarget(view)?.request
            if (request is SingleRequest<*>) {
                return modelField.get(request)
            }
            AppLog.error(TAG, "getModel: request is not SingleRequest")
            return null
        }

        fun getRequest3(view: View): Request? {
            return getOrCreateTarget(view)?.request
        }

        /**
         * Reuses the cached target only for the same view. Otherwise, or after the reference has
         * been cleared, it builds a new one, whose request getter reads what Glide stored on that
         * view.
         */
        private fun getOrCreateTarget(view: View): GlideViewTarget? {
            var interceptor = interceptorRef?.get()
            if (interceptor?.view != view) {
                interceptor = GlideViewTarget(view)
                interceptorRef = WeakReference(interceptor)
            }
            return interceptor
        }

        /**
         * Blocking disk and ContentResolver work; callers run it on the IO dispatcher. Any
         * exception is logged and gives null.
         */
        @WorkerThread
        fun insertMediaStore(
            context: Context, file: File,
            mimeType: UrlContentType
        ): Uri? {
            AppLog.debugLegacy(TAG, "insertMediaStore file:$file")
            try {
                // The display name is a hash of the cached file's path plus an extension from the
                // mime type (given "jpeg"), so the same cached file always maps to the same name.
                val name = "${HashCodeStringHasher().hash(file.path)}.${mimeType.getFileExtension("jpeg")}"
                val relativePath =
                    "${Environment.DIRECTORY_PICTURES}${separator}MiraFen${separator}DragDrop${separator}"
                // Pictures/MiraFen/DragDrop/ under public storage, with a .nomedia marker so the
                // gallery does not index the shared copies.
                val dir = Environment.getExternalStoragePublicDirectory(relativePath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val noMedia = File(dir, ".nomedia")
                if (!noMedia.exists()) {
                    noMedia.createNewFile()
                }
                // 只保留 .nomedia 和当前要拖拽的文件
                dir.listFiles()?.forEach { listFile ->
                    if (listFile.isFile && listFile != noMedia && listFile.name != name) {
                        listFile.delete()
                    }
                }
                // A file already present under this name is reused when MediaStore still has a row
                // for it; if no row is found, a new row is inserted and written.
                if (File(dir, name).exists()) {
                    queryMediaUri(context, MEDIA_FILE_CONTENT_URI, name, relativePath)?.let { uri ->
                        AppLog.debugLegacy(TAG, "insertMediaStore has exists")
                        return uri
                    }
                }

                // Only the name and relative path are set; MediaStore fills in the other columns.
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                }
                val insertedUri = context.contentResolver.insert(MEDIA_FILE_CONTENT_URI, values)

                // Copies the Glide cache file into the new entry channel to channel, from offset 0
                // for the whole file size.
                context.contentResolver.openOutputStream(insertedUri).use { out ->
                    file.inputStream().channel.use { input ->
                        input.transferTo(0, input.size(), Channels.newChannel(out))
                    }
                }
                return insertedUri
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "insertExternalMediaStore error: ", e)
            }
            return null
        }

        /**
         * Matches the row by both display name and relative path, so an entry with the same name
         * in another folder does not match.
         */
        @SuppressLint("Range")
        private fun queryMediaUri(
            context: Context,
            contentUri: Uri,
            displayName: String,
            relativePath: String
        ): Uri? {
            val cursor = context.contentResolver.query(
                contentUri, arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND " +
                        "${MediaStore.MediaColumns.RELATIVE_PATH} = ?", arrayOf(displayName, relativePath), null
            )
            // The first matching row's _ID becomes a content URI under the given collection; a
            // null cursor or no rows give null.
            return cursor?.use {
                if (it.moveToNext()) {
                    ContentUris.withAppendedId(contentUri,
                        it.getLong(it.getColumnIndex(MediaStore.MediaColumns._ID)))
                } else null
            }
        }

        /**
         * Used here only to reach the request Glide recorded for the view; the callbacks do
         * nothing.
         */
        private class GlideViewTarget(view: View) :
            CustomViewTarget<View, Any>(view) {
            override fun onResourceCleared(placeholder: Drawable?) {

            }

            override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {

            }

            override fun onLoadFailed(errorDrawable: Drawable?) {

            }
        }

        companion object {
            /**
             * Resolved once when the companion is first used and then shared by every getModel
             * call.
             */
            @Suppress("DiscouragedPrivateApi")
            private val modelField = SingleRequest::class.java
                .getDeclaredField("model").apply { isAccessible = true }
            private val separator = File.separator
            private val MEDIA_FILE_CONTENT_URI = MediaStore.Files.getContentUri("external")
        }
    }

    /**
     * Attached just before a drag starts and removed when the drag ends, so it serves a single
     * drag.
     */
    private class DragDismissListener(private val view: View) : View.OnDragListener, Runnable {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    AppLog.debugLegacy(TAG, "onDrag action:ACTION_DRAG_STARTED")
                    // The fixed 700 ms here is separate from dragDropDelayMs.
                    v.postDelayed(this, 700)
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    AppLog.debugLegacy(TAG, "onDrag action:ACTION_DRAG_ENDED")
                    // A drag that ends within 700 ms cancels the pending dismiss callback, so the
                    // listener is not notified.
                    v.removeCallbacks(this)
                    v.setOnDragListener(null)
                }
            }
            // Returning true for ACTION_DRAG_STARTED is what lets this view receive the later
            // events, including ACTION_DRAG_ENDED.
            return event.action == DragEvent.ACTION_DRAG_STARTED
        }

        override fun run() {
            AppLog.debugLegacy(TAG, "post run onDismissForDragStart")
            // Notifies whatever is held by the view's dismissListenerRef; if nothing is set or it
            // has been collected, nothing happens.
            findViewTagConfig(view)?.dismissListenerRef?.get()?.onDismissForDragStart(view)
        }
    }

    private class TouchDragDesign : View.OnTouchListener, View.OnLongClickListener,
        View.OnClickListener {
        /**
         * Tracks the press so the delayed drag can check that the finger has stayed down without
         * moving.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    findViewTagConfig(v)?.press(event.x, event.y)
                }
                MotionEvent.ACTION_MOVE -> {
                    findViewTagConfig(v)?.checkTouchSlop(event.x, event.y)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    findViewTagConfig(v)?.reset()
                }
            }
            // Passing the event to the view's own handling keeps click and long-click detection
            // working, which this listener needs to get onClick and onLongClick.
            return v.onTouchEvent(event)
        }

        /**
         * The view itself becomes clickable when it gets a click listener, so clicks are passed up
         * to the nearest clickable ancestor by hand.
         */
        override fun onClick(v: View) {
            dispatchClickOrLongClickToParent(v, ClickType.CLICK)
        }

        /**
         * Turns off the system's long-press haptic; startDragAndDrop plays it only when a drag
         * really starts.
         */
        override fun onLongClickUseDefaultHapticFeedback(v: View): Boolean {
            return false
        }

        override fun onLongClick(v: View): Boolean {
            // The ancestor gets the long click first. If it handles it, the drag is held back by
            // dragDropDelayMs; at uptime 10,000 with a delay of 700, the drag cannot start before
            // 10,700.
            val dispatched = dispatchClickOrLongClickToParent(v, ClickType.LONG_CLICK)
            var longClickTime = SystemClock.uptimeMillis()
            if (dispatched) {
                longClickTime += dragDropDelayMs
            }
            val support = isDragDropSupport(v.context)
            if (!support) {
                return false
            }
            val viewTagConfig = findViewTagConfig(v) ?: return false
            // Each of these checks returns false, leaving the long click unconsumed, but the
            // ancestor may already have acted on it.
            if (viewTagConfig.dragDropInterceptor?.shouldIntercept(v) == true) {
                return false
            }
            val glideRequest = mediaStoreHelper.getRequest3(v)
            // Only a finished load is dragged, so the file fetched next should come from Glide's
            // cache.
            if (glideRequest?.isComplete != true) {
                AppLog.debugLegacy(TAG, "onLongClick Glide request not complete, request:$glideRequest")
                return false
            }
            val model = mediaStoreHelper.getModel(v) ?: return false
            startDragAndDrop(v, model, viewTagConfig, longClickTime)
            // Consumes the long click as soon as the async attempt is launched, even though it may
            // still give up later.
            return true
        }

        /**
         * Fetches the image as a file, publishes it to MediaStore, waits until dragDropStartMs and
         * then starts a global drag. The press recorded at launch must still hold at that moment.
         */
        private fun startDragAndDrop(
            v: View, model: Any,
            viewTagConfig: ViewTagConfig,
            dragDropStartMs: Long
        ) {
            // These are taken now so a new press at another point can be detected after the wait.
            val downX = viewTagConfig.downX
            val downY = viewTagConfig.downY
            GlobalScope.launch(Dispatchers.Main) {
                AppLog.debugLegacy(TAG, "startDragAndDrop Glide load model:$model")
                // The blocking get() runs on the IO dispatcher; a failed load ends the attempt.
                val file = try {
                    withContext(Dispatchers.IO) { Glide.with(v.context).downloadOnly().load(model).submit().get() }
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "startDragAndDrop Glide load error: ", e)
                    null
                } ?: return@launch
                // The file URL is what ImageMimeTypeResolver uses to choose the extension and mime
                // type.
                val urlStr = file.toURI().toURL()
                val type = ImageMimeTypeResolver(urlStr)
                val uri = withContext(Dispatchers.IO) {
                    mediaStoreHelper.insertMediaStore(v.context, file, type)
                } ?: return@launch

                // The same resolver result gives both the file extension and the clip's mime type,
                // with "image/jpeg" passed alongside.
                val contentType = type.getContentType2("image/jpeg")
                val description =
                    ClipDescription(v.context.packageName, arrayOf(contentType))
                val item = ClipData.Item(uri)
                val clipData = ClipData(description, item)
                // Both the loading time and the wait count toward the delay; if the load took
                // longer, the drag starts at once.
                val uptimeMillis = SystemClock.uptimeMillis()
                if (uptimeMillis < dragDropStartMs) {
                    delay(dragDropStartMs - uptimeMillis)
                }
                AppLog.debugLegacy(TAG, "startDragAndDrop check isPressed:${viewTagConfig.pressed}")
                // An ACTION_UP or ACTION_CANCEL sets pressed to false, a move past the slop does
                // too, and a new ACTION_DOWN changes the coordinates. Any of these drops the drag
                // quietly.
                if (viewTagConfig.pressed &&
                    viewTagConfig.downX == downX && viewTagConfig.downY == downY
                ) {
                    v.setOnDragListener(DragDismissListener(v))
                    // The flags make the drag cross-app and let the receiving app read the
                    // MediaStore URI.
                    v.startDragAndDrop(
                        clipData, ViewDragShadowBuilder(v), null,
                        View.DRAG_FLAG_GLOBAL_URI_READ or View.DRAG_FLAG_GLOBAL
                    )
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
            }
        }

        /**
         * Walks up through ViewGroup parents and hands the event to the first one that accepts
         * this kind of click. It returns that ancestor's own result, or false if none accepts it.
         */
        private fun dispatchClickOrLongClickToParent(v: View, clickType: Int): Boolean {
            var parent = v.parent
            while (parent is ViewGroup) {
                when (clickType) {
                    ClickType.CLICK -> if (parent.isClickable) {
                        AppLog.debugLegacy(TAG, "dispatchPerformClickToParent because isClickable")
                        return parent.performClick()
                    }
                    ClickType.LONG_CLICK -> if (parent.isLongClickable) {
                        AppLog.debugLegacy(TAG, "dispatchPerformLongClickToParent because isLongClickable")
                        // A long click also needs the recorded down point; without a config
                        // nothing is dispatched.
                        val viewTagConfig = findViewTagConfig(v) ?: return false
                        val floats = floatArrayOf(viewTagConfig.downX, viewTagConfig.downY)
                        // The down point is recorded in the view's own coordinates; it goes
                        // through mapPointToAncestor before performLongClick(x, y) on the
                        // ancestor.
                        v.mapPointToAncestor(parent, floats)
                        return parent.performLongClick(floats[0], floats[1])
                    }
                    else -> {}
                }
                parent = parent.parent
            }
            return false
        }
    }

    /**
     * Sizes the shadow to the view's on-screen size, including any scaling by ancestors, and draws
     * the view clipped to its outline.
     */
    private class ViewDragShadowBuilder(view: View) : View.DragShadowBuilder(view) {
        private var scaleX: Float = 1f
        private var scaleY: Float = 1f

        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
            val view = getView() ?: return
            val matrix = Matrix()
            // The matrix gathers the view's transforms up to the window, so the mapped rectangle
            // is its on-screen bounds.
            ViewUtilsAgent.transformMatrixToGlobal(view, matrix)
            val rect = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
            matrix.mapRect(rect)
            outShadowSize.set(rect.width().roundToInt(), rect.height().roundToInt())
            // The finger sits at the shadow's centre, not at the point that was pressed.
            outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
            // A view 200×100 shown at 1.5× maps to 300×150, giving a touch point of (150, 75) and
            // scales of 1.5. onDrawShadow reuses these because the framework asks for the metrics
            // first.
            scaleX = rect.width() / view.width
            scaleY = rect.height() / view.height
        }

        private val outline by lazy { Outline() }
        private val path by lazy { Path() }
        override fun onDrawShadow(canvas: Canvas) {
            val view = getView() ?: return
            // Scaling before the default drawing makes the view's content fill the enlarged shadow
            // bitmap.
            canvas.scale(scaleX, scaleY)
            val restoreCount =
                if (view.clipToOutline && view.outlineProvider != null) {
                    val outlineProvider = view.outlineProvider
                    outline.setEmpty()
                    outline.alpha = 1.0f
                    outlineProvider.getOutline(view, outline)
                    if (!outline.isEmpty) {
                        val saveCount = canvas.save()
                        SurfaceCompat.clipCanvasToOutline(canvas, outline, path)
                        saveCount
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            // The default shadow draws the view itself onto the scaled, and possibly clipped,
            // canvas.
            super.onDrawShadow(canvas)
            if (restoreCount >= 0) {
                canvas.restoreToCount(restoreCount)
            }
        }
    }

    /**
     * Per-view state shared by the touch listener and the delayed drag coroutine.
     */
    private class ViewTagConfig(val dragDropInterceptor: DragAndDropInterceptor?) {
        /**
         * Volatile because the drag coroutine reads these again after its wait to see whether the
         * press still holds.
         */
        @Volatile var pressed = false
        @Volatile var downX:Float = 0f
        @Volatile var downY:Float = 0f
        /**
         * Weak, so the dismiss listener is not kept alive by the view's tag.
         */
        var dismissListenerRef: WeakReference<DismissForDragStartListener>? = null

        fun reset() {
            pressed = false
            downX = 0f
            downY = 0f
        }

        fun press(x: Float, y: Float) {
            downX = x
            downY = y
            pressed = true
        }

        /**
         * Once cleared, pressed stays false until the next ACTION_DOWN. With a slop of 24 px, a
         * move from (100, 100) to (130, 100) is 30 px and clears it.
         */
        fun checkTouchSlop(x: Float, y: Float) {
            if (pressed &&
                (abs(x - downX) > touchSlop || abs(y - downY) > touchSlop)
            ) {
                pressed = false
                AppLog.debugLegacy(TAG, "touchMove beyond ScaledTouchSlop, start is scrolling")
            }
        }
    }
}
