/*
 * Adds long-press system drag-and-drop to ImageViews that show a Glide-loaded image.
 * fitDragAndDrop installs one shared listener for touch, click and long click, and stores per-view
 * press state in a view tag. Touch events record the down point and clear the pressed flag once
 * the finger moves past the touch slop. On long click, the listener forwards the long click to the
 * nearest long-clickable ancestor and checks device support. It then reads the model from the
 * view's completed Glide request and, on an IO coroutine, fetches the file and copies it into a
 * public Download subfolder through MediaStore. After waiting out the start delay, it starts a
 * global drag on the UI thread only if the same press is still held.
 */
package com.quadedor.news.base.utils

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
import android.view.ViewParent
import android.widget.ImageView

import androidx.annotation.IntDef
import androidx.annotation.WorkerThread
import androidx.transition.ViewUtilsAgent

import com.bumptech.glide.Glide
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.SingleRequest
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.quadedor.news.bundle.R

import app.log4.AppContextHolder
import app.log4.LogUtil2
import mimetype.UrlMimeType

import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.nio.channels.Channels

import kotlin.math.abs
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * System drag-and-drop support for ImageViews whose image was loaded by Glide.
 * A long press copies the loaded file into the public Download folder and starts a global drag with its uri.
 */
object KNDragDrops {
    /**
     * Read once from the application context; TouchState2.onTouchMove compares each axis distance
     * against it.
     */
    private val touchSlop = ViewConfiguration.get(AppContextHolder.getAppContext()).getScaledTouchSlop()

    /**
     * Written by the IO coroutine in fitDragAndDrop and read on the UI thread in onLongClick.
     * Volatile makes the write visible there. It stays at the default until the settings read
     * finishes.
     */
    @Volatile
    private var dragDelayMs: Int = DEFAULT_DRAG_DELAY

    /**
     * One instance serves every fitted view, so it holds no per-view state; that state lives in
     * each view's TouchState2 tag.
     */
    private val touchListener = TouchDragDesign()

    /**
     * Tri-state: null means not yet queried, false makes fitDragAndDrop return early, and true
     * allows drags.
     */
    @Volatile
    private var dragSupported: Boolean? = null

    /**
     * Shared helper; it keeps a single weak Glide target that is reused while the same view asks.
     */
    private val mediaHelper: MediaStoreDragHelper = MediaStoreDragHelper()

    /**
     * Returns null for a view that was never fitted or whose tag holds another type. Callers then
     * skip the drag or dispatch step.
     */
    private fun findTagConfig(view: View): TouchState2? {
        val obj = view.getTag(com.vivo.mirafen.news.R.id.BLACK)
        return if (obj is TouchState2) obj else null
    }

    interface DragDropInterceptor

    interface DragDropCallback {
        fun onDismissForDragStart(view: View)
    }

    /**
     * Tracks one press per view. pressed is true from ACTION_DOWN until up, cancel or a move past
     * touchSlop. startDragAndDrop rechecks pressed and the down point to confirm that the original
     * press is still held.
     */
    private class TouchState2(dragDropInterceptor: DragDropInterceptor?) {
        val interceptor: DragDropInterceptor?
            get() = null

        @Volatile
        var pressed: Boolean = false
            private set
        /**
         * Weak, so the view tag does not keep the callback alive. It is set by setDragDropCallback
         * and read by DragStartListener.run.
         */
        var callback: WeakReference<DragDropCallback?>? = null

        @Volatile
        var downX: Float = 0f
            private set

        @Volatile
        var downY: Float = 0f
            private set

        fun reset() {
            pressed = false
            downX = 0f
            downY = 0f
        }

        fun onTouchDown(x: Float, y: Float) {
            downX = x
            downY = y
            pressed = true
        }

        /**
         * Only clears pressed and never sets it back. With a slop of 24 and down at (100,100), a
         * move to (125,100) gives 25 > 24, so pressed becomes false and a pending drag will not
         * start.
         */
        fun onTouchMove(x: Float, y: Float) {
            if (pressed
                && (abs(x - downX) > touchSlop
                        || abs(y - downY) > touchSlop)
            ) {
                pressed = false
                // touch moved, mean scrolling
                LogUtil2.debug(TAG, "touchMove beyond ScaledTouchSlop, start is scrolling")
            }
        }
    }

    /**
     * Falls back to the default when the key is missing or out of range. For example, 300 gives
     * 700, 1500 stays 1500 and 2500 gives 700.
     */
    private fun readDragDelayFromSettings(context: Context): Int {
        val resolver = context.getContentResolver()
        val delayTime = Settings.Global.getInt(resolver, "vivo_global_drag_drop_delay_time", DEFAULT_DRAG_DELAY)
        return if (delayTime in MIN_DRAG_DELAY..MAX_DRAG_DELAY) {
            delayTime
        } else {
            DEFAULT_DRAG_DELAY
        }
    }

    /**
     * Caches the result in dragSupported after the first call. Any reflective failure, such as a
     * missing class or method, caches false, so the query is not retried. Only a result equal to
     * Boolean true counts as supported.
     */
    @JvmStatic
    fun isDragDropSupported(context: Context): Boolean {
        // ask the system drag-drop extension through reflection, once
        if (dragSupported == null) {
            try {
                val glazy = Class.forName("com.vivo.vdragdrop.ext.GlobalDragDropExt")
                val getInstance = glazy.getDeclaredMethod("getInstance")
                val glazyIns = getInstance.invoke(null)
                val isSupport = glazyIns.javaClass.getDeclaredMethod(
                    "isDragDropSupport",
                    Context::class.java
                )
                isSupport.setAccessible(true)
                dragSupported = (isSupport.invoke(glazyIns, context.getApplicationContext()) == true)
                LogUtil2.debug(TAG, "isDragDropSupport:$dragSupported")
            } catch (ex: Exception) {
                dragSupported = false
                LogUtil2.error(TAG, "isDragDropSupport set err $ex")
            }
        }

        return dragSupported == true
    }

    @SuppressLint("SwitchIntDef")
    fun clipOutline(canvas: Canvas, outline: Outline, tempPath: Path) {
        try {
            when (outline.mMode) {
                Outline.MODE_ROUND_RECT -> {
                    if (outline.mRadius > 0) {
                        tempPath.reset()
                        tempPath.addRoundRect(
                            outline.mRect.left.toFloat(), outline.mRect.top.toFloat(),
                            outline.mRect.right.toFloat(), outline.mRect.bottom.toFloat(),
                            outline.mRadius, outline.mRadius, Path.Direction.CW
                        )
                        canvas.clipPath(tempPath)
                    } else {
                        canvas.clipRect(outline.mRect)
                    }
                }

                Outline.MODE_PATH -> canvas.clipPath(outline.mPath)
            }
        } catch (ex: Throwable) {
            // clipping is optional, draw unclipped on failure
        }
    }

    /**
     * Draws the view at its on-screen size, including ancestor scaling, clipped to its outline.
     * The framework calls onProvideShadowMetrics before onDrawShadow, and that call sets scaleX
     * and scaleY used here.
     */
    private class ViewDragShadowBuilder(view: View) :
        View.DragShadowBuilder(view) {

        private val outlineLazy: Lazy<Outline> = lazy { Outline() }
        private val outline: Outline
            get() = outlineLazy.value

        private val pathLazy: Lazy<Path> = lazy { Path() }
        private val path: Path
            get() = pathLazy.value

        private var scaleX: Float = 1f
        private var scaleY: Float = 1f

        override fun onDrawShadow(canvas: Canvas) {
            val view = view ?: return

            // Scales before drawing so the view, drawn at its local size, fills the globally sized
            // shadow bitmap.
            canvas.scale(scaleX, scaleY)

            // Stays -1 when no clip was applied, so the restore below runs only after a matching
            // save.
            var restoreCount = -1
            if (view.clipToOutline && null != view.outlineProvider) {
                outline.setEmpty()
                outline.alpha = 1.0f
                view.outlineProvider.getOutline(view, outline)
                if (!outline.isEmpty) {
                    restoreCount = canvas.save()
                    clipOutline(canvas, outline, path)
                }
            }

            super.onDrawShadow(canvas)

            if (restoreCount >= 0) {
                canvas.restoreToCount(restoreCount)
            }
        }

        override fun onProvideShadowMetrics(
            outShadowSize: Point,
            outShadowTouchPoint: Point
        ) {
            val view = view ?: return

            // Maps the view bounds through its global transform. A 200x100 view under a 1.5x
            // scaled parent gives a 300x150 shadow, a touch point of (150,75), and scale factors
            // of 1.5. The touch point is always the centre, not the finger position.
            val m = Matrix()
            ViewUtilsAgent.transformMatrixToGlobal(view, m)
            val dst = RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
            m.mapRect(dst)
            outShadowSize.set(dst.width().roundToInt(), dst.height().roundToInt())
            outShadowTouchPoint.set(outShadowSize.x / 2, outShadowSize.y / 2)
            scaleX = dst.width() / view.width
            scaleY = dst.height() / view.height
        }
    }

    @IntDef(ClickType.PerformClick, ClickType.PerformLongClick, ClickType.OnTouchEvent)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class ClickType {
        companion object {
            const val PerformClick: Int = 0x01
            const val PerformLongClick: Int = 0x02
            const val OnTouchEvent: Int = 0x03
        }
    }

    private class TouchDragDesign : View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {
        /**
         * Captures the down point now so the later check can tell whether a new press replaced
         * this one. submit().get() blocks the IO thread until Glide returns the cached or
         * downloaded file. Any load error ends the drag silently.
         */
        private fun startDragAndDrop(v: View, model: Any?, viewTagConfig: TouchState2, dragDropStartMs: Long) {
            val startX = viewTagConfig.downX
            val startY = viewTagConfig.downY
            GlobalScope.launch(Dispatchers.IO) {
                LogUtil2.debug(TAG, "startDragAndDrop Glide load model:$model")
                val value = try {
                    Glide.with(v.getContext())
                        .asFile()
                        .load(model)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    LogUtil2.errorWithThrowable(TAG, "startDragAndDrop Glide load error: ", e)
                    null
                }
                value ?: return@launch
                // The file URL gives the mime type and extension. Both default to jpeg when
                // unknown, and both name the copy and the clip mime.
                val url = value.toURI().toURL()
                val g: UrlMimeType = UrlMimeType(url)
                val bUri = mediaHelper.insertMediaStore(v.getContext(), value, g)
                bUri ?: return@launch
                val mimes =
                    arrayOf(g.getContentType3("image/jpeg"))
                val clipData = ClipData(
                    ClipDescription(v.context.packageName, mimes),
                    ClipData.Item(bUri)
                )
                // Waits only for the rest of the delay. If the long click was at t=1000 with a
                // parent-consumed delay of 700, the start time is 1700, and a copy finished at
                // 1250 waits 450 ms. If the start time has passed, the drag starts at once.
                val now = SystemClock.uptimeMillis()
                if (now < dragDropStartMs) {
                    delay(dragDropStartMs - now)
                }

                LogUtil2.debug(TAG, "startDragAndDrop check isPressed:${viewTagConfig.pressed}")
                // start only if the finger is still down where the long press began
                v.post {
                if (viewTagConfig.pressed && viewTagConfig.downX == startX && viewTagConfig.downY == startY) {
                    // Installed before starting so the listener receives ACTION_DRAG_STARTED for
                    // this drag.
                    v.setOnDragListener(DragStartListener(v))

                    val build: View.DragShadowBuilder =
                        ViewDragShadowBuilder(v)

                    // The global flags let other apps receive the drop and read the MediaStore
                    // content uri.
                    v.startDragAndDrop(
                        clipData,
                        build,
                        null,
                        View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ
                    )
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
                }
            }
        }

        /**
         * Walks up while ancestors are ViewGroups and forwards to the first clickable or
         * long-clickable one, returning its result. For a long click, the down point is converted
         * into that ancestor's coordinates. The result is false when no ancestor qualifies or when
         * the view has no touch state.
         */
        private fun dispatchClickToParent(v: View, @ClickType clickType: Int): Boolean {
            var viewParent: ViewParent? = v.parent
            while (viewParent is ViewGroup) {
                when (clickType) {
                    ClickType.PerformClick -> if (viewParent.isClickable()) {
                        LogUtil2.debug(TAG, "dispatchPerformClickToParent because isClickable")
                        return viewParent.performClick()
                    }

                    ClickType.PerformLongClick -> if (viewParent.isLongClickable()) {
                        LogUtil2.debug(
                            TAG,
                            "dispatchPerformLongClickToParent because isLongClickable"
                        )
                        val touchState = findTagConfig(v)
                        touchState ?: return false

                        val point = floatArrayOf(touchState.downX, touchState.downY)
                        ViewUtilsAgent.transformFromViewToParent(v, viewParent, point)
                        return viewParent.performLongClick(point[0], point[1])
                    }
                }

                viewParent = viewParent.parent
            }

            return false
        }

        /**
         * Hands the event to the first ancestor that holds a touch listener under the
         * double-column tag. The event keeps the child's coordinates and is passed with the child
         * view. onTouch ignores the result.
         */
        fun dispatchTouchToParent(v: View, event: MotionEvent, @ClickType clickType: Int): Boolean {
            var viewParent: ViewParent? = v.parent
            while (viewParent is ViewGroup) {
                if (clickType == ClickType.OnTouchEvent) {
                    // check double column parent on touch
                    val parent = viewParent as ViewGroup
                    val tagParent: Any? =
                        parent.getTag(R.id.kn_base_double_column_view_touch_tag)
                    if (tagParent is View.OnTouchListener) {
                        return (tagParent as View.OnTouchListener).onTouch(v, event)
                    }
                }

                viewParent = viewParent.parent
            }

            return false
        }

        override fun onClick(v: View) {
            dispatchClickToParent(v, ClickType.PerformClick)
        }

        /**
         * Forwards to the parent first. If the parent consumed the long click, the drag start
         * moves out by dragDelayMs; otherwise it starts as soon as the file is ready. Returns true
         * only when a drag load was launched.
         */
        override fun onLongClick(v: View): Boolean {
            val isSuccess = dispatchClickToParent(v, ClickType.PerformLongClick)
            val now = SystemClock.uptimeMillis()
            val dragDropStartMs = if ((isSuccess)) now + dragDelayMs else now
            val context = v.getContext()
            if (!isDragDropSupported(context)) {
                return false
            }

            val viewTagConfig = findTagConfig(v)
            viewTagConfig ?: return false

            val interceptor = viewTagConfig.interceptor
            val request = mediaHelper.getRequest2(v)
            // The view's Glide request must be complete before getModel reads its model by
            // reflection; an in-flight load aborts the drag.
            if (request != null && request.isComplete) {
                val model = mediaHelper.getModel(v)
                if (null != model) {
                    // use startDelay to start dragAndDrop
                    startDragAndDrop(v, model, viewTagConfig, dragDropStartMs)
                    return true
                } else {
                    return false
                }
            } else {
                LogUtil2.debug(TAG, "onLongClick Glide request not complete, request:$request")
                return false
            }
        }

        /**
         * Returning false turns off the framework's default long-press haptic; startDragAndDrop
         * plays its own once the drag has started.
         */
        override fun onLongClickUseDefaultHapticFeedback(v: View): Boolean {
            return false
        }

        /**
         * Updates the press state before forwarding the event. Returning the view's own
         * onTouchEvent result keeps its click and long-press detection, which is what calls
         * onClick and onLongClick.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            var viewTagConfig: TouchState2? = null
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    viewTagConfig = findTagConfig(v)
                    viewTagConfig?.onTouchDown(event.x, event.y)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    viewTagConfig = findTagConfig(v)
                    viewTagConfig?.reset()
                }

                MotionEvent.ACTION_MOVE -> {
                    viewTagConfig = findTagConfig(v)
                    viewTagConfig?.onTouchMove(event.x, event.y)
                }
            }

            dispatchTouchToParent(v, event, ClickType.OnTouchEvent)

            return v.onTouchEvent(event)
        }
    }

    /**
     * Enables the long-press drag-drop feature for the ImageView.
     * @param view source drag image view
     * @param dragAndDropInterceptor optional interceptor for the drag
     */
    @JvmOverloads
    fun fitDragAndDrop(view: ImageView?, dragAndDropInterceptor: DragDropInterceptor? = null) {
        view ?: return

        // When support is still unknown, the listeners are installed anyway while the query runs;
        // onLongClick repeats the cached check on the UI thread.
        if (dragSupported == false) {
            return
        }

        if (null == dragSupported) {
            GlobalScope.launch(Dispatchers.IO) {
                val context = view.context
                isDragDropSupported(context)
                dragDelayMs = readDragDelayFromSettings(view.context)
            }
        }

        val currentDragAndDropInterceptor = dragAndDropInterceptor
        view.setOnTouchListener(touchListener)
        view.setOnLongClickListener(touchListener)
        view.setOnClickListener(touchListener)
        // Replaces any earlier tag, which drops a previously set callback. For that reason
        // setDragDropCallback must run after this call.
        view.setTag(com.vivo.mirafen.news.R.id.BLACK, TouchState2(currentDragAndDropInterceptor))
    }

    /**
     * Does nothing for a view that fitDragAndDrop has not tagged.
     */
    fun setDragDropCallback(view: ImageView?, dragDropCallback: DragDropCallback?) {
        view ?: return
        val viewTagConfig = findTagConfig(view)
        if (viewTagConfig != null) {
            viewTagConfig.callback = WeakReference(dragDropCallback)
        }
    }

    /**
     * An empty CustomViewTarget on the view acts only as a lookup: its getRequest reads the
     * request Glide keeps on that view.
     */
    private class MediaStoreDragHelper {
        private class ViewTarget(view: View) : CustomViewTarget<View, Any>(view) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
            }

            override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }
        }

        private var targetRef: WeakReference<ViewTarget>? = null

        /**
         * Reuses the cached target only while it wraps the same view. Otherwise, or after the
         * target is collected, it creates and caches a new one.
         */
        private fun obtainTarget(view: View): ViewTarget {
            var viewTarget = targetRef?.get()
            if (viewTarget?.view != view) {
                viewTarget = ViewTarget(view)
                targetRef = WeakReference(viewTarget)
            }
            return viewTarget!!
        }

        @SuppressLint("Range")
        private fun queryExistingUri(
            context: Context, contentUri: Uri,
            displayName: String, relativePath: String
        ): Uri? {
            val column = MediaStore.MediaColumns._ID
            val query = context.getContentResolver().query(
                contentUri, arrayOf(column),
                "${MediaStore.MediaColumns.DISPLAY_NAME} = ? AND ${MediaStore.MediaColumns.RELATIVE_PATH} = ?",
                arrayOf(displayName, relativePath), null
            )
            return query?.use { cursor ->
                if (cursor.moveToNext()) {
                    val columnIndex = cursor.getColumnIndex(column)
                    val id = cursor.getLong(columnIndex)
                    ContentUris.withAppendedId(contentUri, id)
                } else {
                    null
                }
            }
        }

        fun getModel(view: View): Any? {
            val request = obtainTarget(view).getRequest()
            if (request is SingleRequest<*>) {
                return modelField.get(request)
            } else {
                LogUtil2.error(TAG, "getModel: request is not SingleRequest")
            }
            return null
        }

        fun getRequest2(view: View): Request? {
            return obtainTarget(view).getRequest()
        }

        /**
         * Copies the file into Download/MiraFen/DragDrop through the MediaStore and returns its content uri,
         * reusing an existing entry with the same name.
         */
        @WorkerThread
        fun insertMediaStore(context: Context, file: File, mimeType: UrlMimeType): Uri? {
            LogUtil2.debug(TAG, "insertMediaStore file:$file")
            try {
                // Name is the source file name without its extension plus the mime's extension.
                // The cleanup below keeps only a file with this name.
                val displayName = StringUtils2.removeExtension(file.name) + "." + mimeType.getExtension("jpeg")
                // Trailing separator keeps the same form for the query and the insert, both of
                // which match RELATIVE_PATH.
                val relativePath =
                    (Environment.DIRECTORY_DOWNLOADS
                            + separator + "MiraFen" + separator + "DragDrop" + separator)
                val dragDropDir = Environment.getExternalStoragePublicDirectory(relativePath)
                if (!dragDropDir.exists()) {
                    dragDropDir.mkdirs()
                }

                //标记文件不会被媒体库（如图库、音乐库）扫描
                val noMediaFile = File(dragDropDir, ".nomedia")
                if (!noMediaFile.exists()) {
                    noMediaFile.createNewFile()
                }
                //保持留着本次要拖拽的对应文件类型，其余文件删除
                val files = dragDropDir.listFiles()
                files?.forEach {
                    if (it.isFile && it != noMediaFile && it.name != displayName) {
                        it.delete()
                    }
                }
                // Reuses an entry only when both the file and its MediaStore row exist; otherwise
                // a new row is inserted.
                val exists = File(dragDropDir, displayName).exists()
                if (exists) {
                    queryExistingUri(context, MEDIA_FILE_CONTENT_URI, displayName, relativePath)
                        ?.let {
                            LogUtil2.debug(TAG, "insertMediaStore has exists")
                            return it
                        }
                }
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                // A null insert throws here and is caught below, so the method returns null.
                val uriResult = context.contentResolver.insert(
                    MEDIA_FILE_CONTENT_URI,
                    contentValues
                )!!
                // Streams the source file's bytes into the new row's output stream through a
                // channel transfer.
                context.contentResolver.openOutputStream(uriResult).use { outputStream ->
                    FileInputStream(file).channel.use { src ->
                        src.transferTo(0, src.size(), Channels.newChannel(outputStream))
                    }
                }
                return uriResult
            } catch (e: Exception) {
                // Any failure is logged and yields null, and startDragAndDrop then aborts without
                // starting a drag.
                LogUtil2.errorWithThrowable(TAG, "insertExternalMediaStore error: ", e)
            }
            return null
        }

        companion object {
            /**
             * Reflective access to Glide's private model field, resolved once when the companion
             * first loads.
             */
            private val modelField: Field = SingleRequest::class.java.getDeclaredField("model").apply {
                setAccessible(true)
            }
            private val separator: String = File.separator
            private val MEDIA_FILE_CONTENT_URI: Uri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
        }
    }

    /**
     * When the drag starts, schedules itself to run after 700 ms and notify the callback. A drag
     * that ends sooner cancels it and removes this listener. Returning true only for
     * ACTION_DRAG_STARTED signals interest in the rest of the drag, including ACTION_DRAG_ENDED.
     */
    private class DragStartListener(private val v: View) : View.OnDragListener, Runnable {
        override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
            val anim = view
            val dragAction = dragEvent.action
            when (dragAction) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    LogUtil2.debug(TAG, "onDrag action:ACTION_DRAG_STARTED")
                    anim.postDelayed(this, 700)
                }

                DragEvent.ACTION_DRAG_ENDED -> {
                    LogUtil2.debug(TAG, "onDrag action:ACTION_DRAG_ENDED")
                    anim.removeCallbacks(this)
                    anim.setOnDragListener(null)
                }
            }

            return dragEvent.action == DragEvent.ACTION_DRAG_STARTED
        }

        override fun run() {
            LogUtil2.debug(TAG, "post run onDismissForDragStart")
            val viewTagConfig = findTagConfig(v)
            if (viewTagConfig != null) {
                // Nothing happens if no callback was set or it has been collected.
                val dragDropCallback = if ((viewTagConfig.callback != null)) viewTagConfig.callback!!.get() else null
                dragDropCallback?.onDismissForDragStart(v)
            }
        }
    }


    private const val TAG = "KNDragDrops"

    /**
     * Range limits for the settings value, used by readDragDelayFromSettings.
     */
    private const val MIN_DRAG_DELAY = 400

    private const val DEFAULT_DRAG_DELAY = 700

    private const val MAX_DRAG_DELAY = 2000

}
