/*
 * Builds a bottom-sheet share panel. During construction the item list is filled from the flags
 * and the content view is inflated. The list is laid out as a single-row grid on a foldable's
 * inner screen, or as a spaced horizontal row otherwise. Each row's icon is processed on a worker
 * thread and posted back to its ImageView, and a tap passes that item's shareType, as a Long, to
 * the listener. The dialog stays registered on EventBus2 while it is alive and closes itself on a
 * day/night event or a dark-mode configuration change; dismiss unregisters it.
 */
package com.vivo.mirafen.news.share

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletCardSlotQ
import app.icon.ImageLoader
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.landingpage.newsdetail.share.SpaceItemDecoration
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import swipeback.ConfigTracker

class NewsDetailBottomSheetDialog(
    private val mContext: Context,
    weiXinInstalled: Boolean,
    qqInstalled: Boolean,
    weiBoInstalled: Boolean,
    pictureShare: Boolean,
    smsShare: Boolean,
    needShareMore: Boolean,
    private val mAnchorView: View
) :
    VBottomSheetDialog(mContext, true, { dialogInterface -> dialogInterface.dismiss() }) {

    private val TAG = "TAG_NewsDetailBottomSheetDialog"
    // Filled once in initList and read by position from the adapter and view holders; its size
    // also sets the grid's span count.
    private val mList: MutableList<DisplayResolveInfo> = mutableListOf()
    // This is the only decoration the class adds, so fitLayoutByFoldState can use
    // itemDecorationCount to tell whether it is attached.
    private lateinit var mItemDecoration: RecyclerView.ItemDecoration
    private lateinit var mRecycler: RecyclerView
    private var mListAdapter: ContextListAdapter? = null
    // When this is null, taps are ignored; setOnItemClickListener assigns the same field.
    var mListener: OnItemClickListener? = null

    // initList has to run before initWindowView, because fitLayoutByFoldState sizes the grid from
    // mList.size. The isRegistered check keeps this instance from registering twice.
    init {
        initList(
            true,
            qqInstalled,
            weiBoInstalled,
            pictureShare,
            smsShare,
            needShareMore
        )
        initWindowView()
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    // Both the configuration callback and the EventBus handler call this, so a late signal on a
    // hidden dialog does nothing.
    private fun dismissWindow() {
        if (isShowing) {
            dismiss()
        }
    }

    // The grid uses one span per item, which puts every entry in one row across the full width;
    // with 6 items the span count is 6. mList always holds the copy-link entry, so the span count
    // is at least 1. The count checks keep the decoration from being added twice or removed when
    // absent.
    private fun fitLayoutByFoldState(isInnerScreenByFoldable: Boolean) {
        if (isInnerScreenByFoldable) {
            if (mRecycler.itemDecorationCount > 0) {
                mRecycler.removeItemDecoration(mItemDecoration)
            }
            mRecycler.layoutManager = GridLayoutManager(mContext, mList.size)
        } else {
            if (mRecycler.itemDecorationCount == 0) {
                mRecycler.addItemDecoration(mItemDecoration)
            }
            mRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        }
    }

    // Entries are appended in a fixed order: weiXin pair, qq pair, weibo, sms, copy link (always),
    // then more. Setting pictureShare adds 10 to codes 1 to 5 only, so with pictureShare, qq and
    // sms set the codes are 13, 14, 8, 7.
    private fun initList(
        weiXinInstalled: Boolean,
        qqInstalled: Boolean,
        weiBoInstalled: Boolean,
        pictureShare: Boolean,
        smsShare: Boolean,
        needShareMore: Boolean
    ) {
        val weiXin = "com.tencent.mm"
        val qq = "com.tencent.mobileqq"
        val weibo = "com.sina.weibo"

        if (weiXinInstalled) {
            var mTitle = mContext.getString(R.string.share_to_weixin)
            // Only this first weiXin icon falls back to a bundled drawable when
            // ShareUtils.mDrawableMap has no entry.
            var mIcon = ShareUtils.mDrawableMap[weiXin] ?: ContextCompat.getDrawable(
                mContext,
                R.drawable.wx_share_icon
            )
            val resolveInfo1 =
                if (pictureShare) DisplayResolveInfo(mTitle, mIcon, 11)
                else DisplayResolveInfo(mTitle, mIcon, 1)

            mList.add(resolveInfo1)

            mTitle = mContext.getString(R.string.share_to_weixin_friend)
            mIcon = ContextCompat.getDrawable(mContext, R.drawable.wx_friend)
            val resolveInfo2 =
                if (pictureShare) DisplayResolveInfo(mTitle, mIcon, 12)
                else DisplayResolveInfo(mTitle, mIcon, 2)
            mList.add(resolveInfo2)
        }

        if (qqInstalled) {
            var mTitle = mContext.getString(R.string.share_to_qq)
            var mIcon = ShareUtils.mDrawableMap[qq]
            val resolveInfo1 =
                if (pictureShare) DisplayResolveInfo(mTitle, mIcon, 13)
                else DisplayResolveInfo(mTitle, mIcon, 3)
            mList.add(resolveInfo1)

            mTitle = mContext.getString(R.string.share_to_qqZone)
            mIcon = ContextCompat.getDrawable(mContext, R.drawable.q_zone)
            val resolveInfo2 =
                if (pictureShare) DisplayResolveInfo(mTitle, mIcon, 14)
                else DisplayResolveInfo(mTitle, mIcon, 4)
            mList.add(resolveInfo2)
        }

        if (weiBoInstalled) {
            val mTitle = mContext.getString(R.string.share_to_weibo)
            val mIcon = ShareUtils.mDrawableMap[weibo]
            val resolveInfo =
                if (pictureShare) DisplayResolveInfo(mTitle, mIcon, 15)
                else DisplayResolveInfo(mTitle, mIcon, 5)
            mList.add(resolveInfo)
        }

        if (smsShare) {
            val mTitle = mContext.getString(R.string.app_sms)
            val mIcon = AppUtils2.getProcessedAppIcon(mContext, "com.android.mms", false, true)

            val resolveInfo = DisplayResolveInfo(mTitle, mIcon, 8)
            mList.add(resolveInfo)
        }

        val mTitle = mContext.getString(R.string.copy_link)
        val mIcon = ContextCompat.getDrawable(mContext, R.drawable.copy_link)

        val resolveInfo = DisplayResolveInfo(mTitle, mIcon, 7)
        mList.add(resolveInfo)

        if (needShareMore) {
            val title = mContext.getString(R.string.more)
            val icon = if (SystemPropertyUtil2.isRomVersionAtLeast13()) {
                ContextCompat.getDrawable(mContext, R.drawable.news_detail_title_more)
            } else {
                ContextCompat.getDrawable(mContext, R.drawable.news_news_detail_more_icon)
            }
            val resolveInfo1 = DisplayResolveInfo(title, icon, 6)
            mList.add(resolveInfo1)
        }

    }

    // The decoration is created before fitLayoutByFoldState, which reads the lateinit field on its
    // first call.
    private fun initWindowView() {
        mItemDecoration = SpaceItemDecoration(mContext, 5f, 19f)
        val view = LayoutInflater.from(mContext).inflate(R.layout.news_vivo_share_dialog, null)
        ReflectUtils2.setNightMode(view as ViewGroup, 0)
        mRecycler = view.findViewById(R.id.context_list)
        fitLayoutByFoldState(ScreenUtils.isInnerScreenByFoldable(mContext.resources.configuration))
        // The callback keeps its own ConfigTracker, seeded with the configuration at creation.
        // When updateDarkMode returns true, the sheet closes instead of restyling.
        ConfigurationObserver.create(view, object : ConfigurationCallback {
            var foldableHelper = ConfigTracker(mContext.resources.configuration)
            override fun onConfigurationChanged(newConfig: Configuration) {
                if (foldableHelper.updateDarkMode(newConfig)) {
                    dismissWindow()
                }
            }

            override fun onNightModeChanged() {
            }

        })
        // The adapter is attached after fitLayoutByFoldState has already set the layout manager.
        mListAdapter = ContextListAdapter()
        mRecycler.adapter = mListAdapter
        setContentView(view)
        setCanceledOnTouchOutside(true)
    }

    inner class ShareViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mTvAppName: TextView
        private val mIvAppIcon: ImageView

        init {
            mTvAppName = itemView.findViewById(R.id.app_name)
            mIvAppIcon = itemView.findViewById(R.id.app_icon)
            // Items are announced to accessibility services as buttons.
            AccessibilityUtils.setAccessibilityClassName(itemView, Button::class.java.name, null)
        }

        /**
         * The holder is passed in explicitly, and onBindViewHolder always passes itself. Text and
         * content description both take the entry name. The click listener captures this
         * position's entry, so a rebind replaces it. A shareType of 13 reaches the listener as
         * 13L, and a null shareType reaches it as null.
         */
        fun bindView(holder: ShareViewHolder, position: Int) {
            val resolveInfo = mList[position]
            holder.mTvAppName.text = resolveInfo.name
            holder.itemView.contentDescription = resolveInfo.name
            holder.mTvAppName.setTextColor(
                mContext.resources.getColor(R.color.news_news_detail_share_item_color)
            )
            setIconView(holder.mIvAppIcon, resolveInfo.drawable)
            itemView.setOnClickListener {
                if (mListener != null) {
                    mListener?.onItemClickListener(resolveInfo.shareType?.toLong())
                }
            }
        }
    }

    inner class ContextListAdapter : RecyclerView.Adapter<ShareViewHolder>() {
        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
            holder.bindView(holder, position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ShareViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.news_share_item, parent, false)
            val holder = ShareViewHolder(view)
            val itemView = holder.itemView
            // Widths are set on attach so that the layout manager current at that moment decides
            // them. In grid mode the item fills its cell and the name wraps its text; in row mode
            // the item sizes to its content.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if ((parent as RecyclerView).layoutManager is GridLayoutManager) {
                        var layoutParams: ViewGroup.LayoutParams = v.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams = holder.mTvAppName.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else if (parent.layoutManager is LinearLayoutManager) {
                        val layoutParams = v.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
            return holder
        }

    }

    // shareType holds the codes assigned in initList, for example 7 for copy link and 6 for more.
    private class DisplayResolveInfo(
        val name: CharSequence?,
        val drawable: Drawable?,
        val shareType: Int?
    )

    interface OnItemClickListener {
        /**
         * id receives the tapped entry's shareType converted to Long.
         */
        fun onItemClickListener(id: Long?)
        fun onItemCancelListener()
    }

    // Unregistering after super.dismiss releases the registration made in init, so the bus no
    // longer holds this dialog once it is closed.
    override fun dismiss() {
        super.dismiss()
        if (EventBus2.getDefault().isRegistered(this)) EventBus2.getDefault().unregister(this)
    }

    // Processing runs on HeavyWorkerThread. If it returns null, the original drawable is
    // converted; a processed BitmapDrawable reuses its bitmap, and any other result is converted.
    // The view updates are posted to iconView, so they run on its UI thread, and the background is
    // cleared so only the bitmap shows.
    private fun setIconView(iconView: ImageView?, drawable1: Drawable?) {
        HeavyWorkerThread.getInstance().execute {
            val drawable = AppUtils2.getProcessedAppIconFromDrawable(mContext, drawable1, false, true)
            val drawableToBitmap = if (drawable == null) {
                ImageLoader.drawableToBitmap(drawable1)
            } else if(drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                ImageLoader.drawableToBitmap(drawable)
            }
            iconView?.post {
                iconView.background = null
                iconView.setImageBitmap(drawableToBitmap)
            }
        }
    }

    // Delivered on the main thread. The payload is never read, so any AppletCardSlotQ event,
    // including a null one, closes the sheet.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayNightChange(msg: AppletCardSlotQ?) {
        AppLog.d(TAG, "on day night mode change")
        dismissWindow()
    }

    fun setOnItemClickListener(mListener: OnItemClickListener?) {
        this.mListener = mListener
    }
}
