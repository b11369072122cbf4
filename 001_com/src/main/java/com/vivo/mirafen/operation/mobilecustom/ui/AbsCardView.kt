/*
 * Base card layout with a title row and up to five tappable images, each of which opens a web
 * address. Subclasses supply the title view and map layout ids to image views, and updateEntry
 * fills them from CardViewInfo lists, trying the slot position when an id has no view. While it is
 * registered on the event bus, the card reapplies the launcher radius on FloatConfig events. It
 * recolours its background and title whenever the night bits of the configuration differ from the
 * last ones it applied. Every touch drives a press-scale animation, and a finger lift asks the
 * main-app service to prepare a transition.
 */
package com.vivo.mirafen.operation.mobilecustom.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import cardimage.CardImageLoader
import com.torviria.core.utils.TorviRiaUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.mirafen.anim.PressScaleAnimHelper
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.event.FloatConfig
import eventbus.EventBus2
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = "AbsCardView"
    /**
     * Subclasses return the text view that receives the title icon, the title text and the day or
     * night text colour.
     */
    abstract fun getTitleView(): TextView
    /**
     * Returns the image view bound to a layout id, or null when the subclass has none; the list
     * form of updateEntry then retries by position.
     */
    abstract fun getImageView(viewId: Int) : ImageView?
    private val mMainAppService = ServiceManager2.getInstance().getService<IMainAppModuleService>("mainapp")
    
    // 夜间模式状态记录
    private var mLastNightMode = -1
    // 圆角半径记录
    private var mLastRadius = -1f
    // 点击缩放动画帮助类
    private val mPressScaleAnimHelper = PressScaleAnimHelper(this).apply {
        // A pressed card shrinks to 98% of its size.
        setTargetScale(0.98f)
    }
    
    /**
     * 夜间模式变化处理
     */
    private fun onNightModeChange() {
        // Keeps only the night bits of uiMode, so changes to other uiMode bits do not trigger a
        // recolour.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (currentNightMode != mLastNightMode) {
            // Night mode gets the dark card colour with white title text; any other value,
            // including undefined, gets the light colour with black text.
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                setBackgroundDrawable(
                    VRoundedCornerDrawable(
                        0,
                        mContext.getColor(R.color.color_night_card_OS50)
                    )
                )
                getTitleView().setTextColor(resources.getColor(R.color.white_color))
            } else {
                setBackgroundDrawable(
                    VRoundedCornerDrawable(
                        0,
                        mContext.getColor(R.color.color_normal_card_OS50)
                    )
                )
                getTitleView().setTextColor(resources.getColor(R.color.black_color))
            }
            // Recorded only after both colours are set, so a later call in the same mode does
            // nothing.
            mLastNightMode = currentNightMode
        }
    }
    
    /**
     * 更新卡片圆角半径
     */
    private fun updateCardRadius() {
        val radius = LauncherRadiusManager.getWidgetRadius()
        // The radius is applied only when it changes, so repeated bus events with the same radius
        // do no work.
        if (radius != mLastRadius) {
            TorviRiaUtils.setViewRadius(this, radius)
            mLastRadius = radius
        }
    }
    
    /**
     * 点击缩放动画事件分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every event, including move and cancel, reaches the scale helper before normal dispatch,
        // so the animation runs even when a child image consumes the touch.
        ev?.let { mPressScaleAnimHelper.onTouchEvent(it) }
        // Only a lift prepares the transition, not a cancel; the radius is truncated to an int, so
        // 24.7f becomes 24.
        if (ev?.action == MotionEvent.ACTION_UP) {
            mMainAppService.prepareTransition(
                "com.vivo.mirafen", this, 0, LauncherRadiusManager.getWidgetRadius().toInt(), 1, null, false)
        }
        // The result of super is returned unchanged, so the animation never blocks clicks on the
        // card or its images.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Maps slots 1 to 5 onto the imageView1 to imageView5 ids; any other position, including 0,
     * gives null.
     */
    fun getImageViewByPosition(position : Int) : ImageView? {
        when(position) {
            1 -> {
                return getImageView(R.id.imageView1)
            }
            2 -> {
                return getImageView(R.id.imageView2)
            }
            3 -> {
                return getImageView(R.id.imageView3)
            }
            4 -> {
                return getImageView(R.id.imageView4)
            }
            5 -> {
                return getImageView(R.id.imageView5)
            }
        }
        return null
    }

    fun updateEntry(entries: List<CardViewInfo>) {
        // Entries are applied in list order; the entry for the title id sets the icon and text,
        // and every other entry sets an image, a click action and a remote image load.
        for(entry in entries) {
            if(entry.viewId == R.id.title) {
                AppLog.debugLegacy(TAG, "updateEntry entry : " + entry)

                // For an app entry the name holds a package name, and the title shows that app's
                // processed icon and label instead of a resource icon.
                if(entry.userPackage) {
                    val packageName = entry.name
                    val icon : Drawable? = AppUtils2.getProcessedAppIcon(AppContextHolder.getContext(), packageName, false, false)
                    if(icon != null) {
                        // Bounds must be set because setCompoundDrawables draws only within
                        // existing bounds; both icon sources are squared to the same dimension.
                        icon.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_size),
                            resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_size));
                    }
                    getTitleView().setCompoundDrawables(icon, null, null, null)
                    val label = BaseUtils.getAppLabel(AppContextHolder.getContext(), packageName)
                    AppLog.debugLegacy(TAG, "updateEntry : " + label)
                    getTitleView().text = BaseUtils.getAppLabel(AppContextHolder.getContext(), packageName)
                    getTitleView().compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_padding)
                    // Skips the resource-icon branch below, which would otherwise replace the app
                    // icon and label.
                    continue
                }

                val icon : Drawable? = ResourcesCompat.getDrawable(resources, entry.drawableId, null)
                if(icon != null) {
                    icon.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_size),
                        resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_size));
                }
                getTitleView().setCompoundDrawables(icon, null, null, null)
                // An empty name falls back to the default custom-card string.
                if(entry.name.length > 0) {
                    getTitleView().text = entry.name
                } else {
                    getTitleView().text = resources.getString(R.string.mobile_opration_custom)
                }
                getTitleView().compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.operation_mobile_custom_card_icon_padding)
            } else {
                // The lookup tries the id first and then the position, so an entry can target a
                // slot by number when the subclass does not know its id.
                var imageView = getImageView(entry.viewId)
                if(imageView == null) {
                    imageView = getImageViewByPosition(entry.position)
                }

                if(imageView != null) {
                    // The bundled drawable is shown first, and CardImageLoader then receives the
                    // same entry, even when no image view was found.
                    imageView.setImageResource(entry.drawableId)
                }

                val context = AppContextHolder.getContext();
                CardImageLoader.loadCardImage(context, entry, imageView);
                if(imageView != null) {
                    // The listener captures this entry, so a later updateEntry call for the same
                    // view replaces the URL it opens.
                    imageView.setOnClickListener {
                        try {
                            AppLog.debugLegacy(TAG, "clickurl : " + entry + " ")
                            val viewContext = getContext()
                            if (viewContext != null) {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entry.url))
                                // NEW_TASK lets the start work from a non-activity context;
                                // failures such as no handler for the URL are logged and then
                                // dropped.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                viewContext.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            AppLog.error(TAG, "erro startActivity " + e.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-entry form: it uses the icon's intrinsic bounds, keeps the current title text when
     * the name is empty, and has no position fallback and no remote image load.
     */
    fun updateEntry(entry: CardViewInfo) {
        if(entry.viewId == R.id.title) {
            getTitleView().setCompoundDrawablesWithIntrinsicBounds(entry.drawableId, 0, 0, 0)
            if(entry.name.length > 0) {
                getTitleView().text = entry.name
            }
        } else {
            val imageView = getImageView(entry.viewId)
            if(imageView != null) {
                imageView.setImageResource(entry.drawableId)
            }

            getImageView(entry.viewId).let {
                it?.setOnClickListener {
                    try {
                        val viewContext = getContext()
                        if (viewContext != null) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entry.url))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            viewContext.startActivity(intent)
                        }
                    } catch (e: Exception) {
                        AppLog.error(TAG, "erro startActivity " + e.message)
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The registration is guarded because onFinishInflate may already have registered;
        // rereading night mode and radius picks up changes made while detached.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // 初始化夜间模式状态 + 设置自适应底色
        onNightModeChange()
        updateCardRadius()
    }

    override fun onDetachedFromWindow() {
        // Unregistering stops radius events from reaching a detached card, and attaching registers
        // it again.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }

    /**
     * 事件总线 - 接收圆角变化消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardRadiusChange(msg: FloatConfig) {
        updateCardRadius()
    }

    /**
     * The recolour is posted rather than run inline, so it happens on a later main-loop pass after
     * this callback returns.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        ReflectUtils2.setNightMode(this, 0)
        // 配置变化后同步应用新的夜间模式
        post { onNightModeChange() }
    }

    /**
     * Runs only when this card itself is inflated from XML; the radius update is posted so that it
     * runs after inflation completes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // 初始化夜间模式状态 + 设置自适应底色
        onNightModeChange()
        // 更新圆角
        post { updateCardRadius() }
        // 点击空白区域，仅记录日志
        setOnClickListener {
            // Setting the listener also makes the card clickable, so taps between the images stop
            // here instead of reaching the parent.
            AppLog.debugLegacy(TAG, "click empty area")
        }
    }

}
