/*
 * Shows a list of authors in a RecyclerView, each row with an avatar, name, description, fan
 * count, a verification badge and a follow button. A full bind loads the avatar (only on Wi-Fi
 * when pictureMode is 0), fills the texts through updateNameAndDescStyle and styles the button
 * through initBtnStyle. Row and button taps go to an OnUpItemClickListener, and a follow tap also
 * sets item.followClicked. A later partial bind carrying PAYLOAD_UPDATE_FOLLOW restyles only the
 * button, moves accessibility focus if followClicked is set, and then clears it. Open hook methods
 * let subclasses change the layout, colours, banned-author handling, name text and card
 * background.
 */
package com.vivo.hiboard.news.follow.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerAdapter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.follow.UpsFollowedModel
import com.vivo.hiboard.news.follow.transform.CropCircleWithBorderTransformation
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.ui.widget.AvoidFastOnClickListener
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

import app.log.AppLog

import java.util.ArrayList

import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory

/**
 * mContext is used for inflation, resources and image loading; pictureMode is only compared
 * against 0 during a full bind; list is passed straight to RecyclerAdapter.
 */
open class FollowListAdapter(
    protected val mContext: Context,
    val pictureMode: Int,
    list: List<AuthorInfo?>?
) : RecyclerAdapter<AuthorInfo?>(list) {
    /**
     * Stays null until setOnItemClickListener is called; while it is null, both row taps and
     * follow taps do nothing.
     */
    private var mOnItemClickListener: OnUpItemClickListener? = null
    /**
     * Assigned in the init block and used as the avatar placeholder, the error image and the image
     * shown when avatars are not loaded; the !! there throws if the resource cannot be loaded.
     */
    private var mDefaultDrawable: Drawable
    /**
     * Pixel size read once in init and applied to all four corners of every code-built button
     * background.
     */
    private var followBtnRadius = 0
    /**
     * Picks one of three button looks. The gray look applies only when isSetBtnGray is true and
     * the author is not subscribed; gray plus subscribed falls through to the subscribed look. For
     * example, (isSubscribe=false, gray=true) gives follow text, a visible plus icon and the
     * disabled background, while (true, true) gives the subscribed look.
     */
    private fun initBtnStyle(
        viewHolder: UpViewHolder,
        isSubscribe: Boolean,
        isSetBtnGray: Boolean,
        isButtonClicked: Boolean = false
    ) {
        // Set on every call, whichever state follows.
        viewHolder.followBtn.typeface = FontUtils.getTypefaceByWght(65)
        if (isSetBtnGray && !isSubscribe) {
            viewHolder.followBtn.setText(R.string.text_follow)
            viewHolder.followBtn.setTextColor(mContext.getColor(R.color.news_title_subscribe_btn_text_color))
            viewHolder.followAddImg.visibility = View.VISIBLE
            // When isSupportG2 is true, a new VRoundedCornerDrawable is built with the state
            // colour and followBtnRadius on each call; otherwise a static drawable resource is
            // used.
            if (SystemPropertyUtil2.isSupportG2()) {
                val unsubscribeDrawable = VRoundedCornerDrawable()
                unsubscribeDrawable.setDrawG2RoundRectRadii(true)
                unsubscribeDrawable.setColor(mContext.getColor(R.color.news_follow_button_unsubscribe_unable_bg))
                unsubscribeDrawable.setCornerRadii(followBtnRadius, true, true, true, true)
                viewHolder.followLayout.background = unsubscribeDrawable
            } else {
                viewHolder.followLayout.background =
                    ContextCompat.getDrawable(mContext, R.drawable.news_btn_up_not_follow_unenable)
            }
            // Copies the button text so screen readers announce the current state; the early
            // return below means the gray look never requests accessibility focus.
            viewHolder.followLayout.contentDescription = viewHolder.followBtn.text
            return
        }
        if (isSubscribe) {
            viewHolder.followBtn.setText(R.string.feeds_subscribed)
            // The colour comes from the open hasSubscribeTextColor so subclasses can recolour only
            // the subscribed state.
            viewHolder.followBtn.setTextColor(mContext.getColor(hasSubscribeTextColor()))
            viewHolder.followAddImg.visibility = View.GONE
            if (SystemPropertyUtil2.isSupportG2()) {
                val subscribedDrawable = VRoundedCornerDrawable()
                subscribedDrawable.setDrawG2RoundRectRadii(true)
                subscribedDrawable.setColor(mContext.getColor(R.color.news_subscribed_bg_color_gray))
                subscribedDrawable.setCornerRadii(followBtnRadius, true, true, true, true)
                viewHolder.followLayout.background = subscribedDrawable
            } else {
                viewHolder.followLayout.background =
                    ContextCompat.getDrawable(mContext, R.drawable.news_btn_up_watch)
            }
        } else {
            viewHolder.followBtn.setText(R.string.text_follow)
            viewHolder.followBtn.setTextColor(mContext.getColor(R.color.news_title_subscribe_btn_text_color))
            viewHolder.followAddImg.visibility = View.VISIBLE
            if (SystemPropertyUtil2.isSupportG2()) {
                val notSubscribeDrawable = VRoundedCornerDrawable()
                notSubscribeDrawable.setDrawG2RoundRectRadii(true)
                notSubscribeDrawable.setColor(mContext.getColor(R.color.news_follow_button_unsubscribe_bg))
                notSubscribeDrawable.setCornerRadii(followBtnRadius, true, true, true, true)
                viewHolder.followLayout.background = notSubscribeDrawable
            } else {
                viewHolder.followLayout.background =
                    ContextCompat.getDrawable(mContext, R.drawable.news_btn_up_not_follow)
            }
        }
        viewHolder.followLayout.contentDescription = viewHolder.followBtn.text
        // Only the payload bind passes true here, taken from item.followClicked; focus moves after
        // a 100 ms delay.
        if (isButtonClicked) {
            AccessibilityUtils.requestAccessibilityFocusDelayed(viewHolder.followLayout, 100L)
        }
    }

    /**
     * Inflated by onCreateViewHolder; any override must contain every view id that UpViewHolder
     * assigns to a non-null field, while the banned views and the divider may be absent.
     */
    open fun itemLayoutId(): Int {
        return R.layout.news_followed_up_item_layout
    }

    /**
     * Fills name, description and fans text. When banned handling is on and mAuthorStatus is 1,
     * only the banned views are filled, with no fans count, and the normal layout is hidden. In
     * every other case the normal views get colours, the authentication string, the name and the
     * fans text.
     */
    private fun updateNameAndDescStyle(viewHolder: UpViewHolder?, item: AuthorInfo?) {
        if (item == null || viewHolder == null) {
            return
        }
        // The same authentication string feeds the description in both the banned and the normal
        // layout.
        val authStr = UpsFollowedModel.getUpAuthenticationStr(item)
        if (isIncludeBannedLayout()) {
            if (item.mAuthorStatus == 1) {
                viewHolder.nameBanned?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.news_follow_up_name_text_color
                    )
                )
                viewHolder.descBanned?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.news_follow_up_des_text_color
                    )
                )
                viewHolder.descBanned?.text = authStr
                viewHolder.nameBanned?.let { bindName(it, item) }
                viewHolder.nameBanned?.typeface = FontUtils.getTypefaceByWght(65)
                // Both layouts are switched explicitly because a recycled holder may still show
                // either one from an earlier item.
                viewHolder.upLayout.visibility = View.GONE
                viewHolder.upLayoutBanned?.visibility = View.VISIBLE
            } else {
                viewHolder.name.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.news_follow_up_name_text_color
                    )
                )
                viewHolder.desc.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.news_follow_up_des_text_color
                    )
                )
                viewHolder.fansDesc.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.news_follow_up_fans_text_color
                    )
                )
                viewHolder.desc.text = authStr
                // When the hook returns false, the description keeps its current visibility even
                // if authStr is empty.
                if (isDesEmptyViewGone()) {
                    if (!TextUtils.isEmpty(authStr)) {
                        viewHolder.desc.visibility = View.VISIBLE
                    } else {
                        viewHolder.desc.visibility = View.GONE
                    }
                }
                bindName(viewHolder.name, item)
                viewHolder.name.typeface = FontUtils.getTypefaceByWght(65)
                val sCount = NewsUtils.getViewCountString(mContext, item.mSubscribeCount).toString()
                // The fans_num string and the formatted count are joined with no separator.
                val text = mContext.getString(R.string.fans_num) + sCount
                viewHolder.fansDesc.text = text
                viewHolder.upLayout.visibility = View.VISIBLE
                viewHolder.upLayoutBanned?.visibility = View.GONE
            }
        } else {
            // Same filling as the unbanned path above, but the visibility of the normal and banned
            // layouts is left untouched.
            viewHolder.name.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.news_follow_up_name_text_color
                )
            )
            viewHolder.desc.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.news_follow_up_des_text_color
                )
            )
            viewHolder.fansDesc.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.news_follow_up_fans_text_color
                )
            )
            viewHolder.desc.text = authStr
            if (isDesEmptyViewGone()) {
                if (!TextUtils.isEmpty(authStr)) {
                    viewHolder.desc.visibility = View.VISIBLE
                } else {
                    viewHolder.desc.visibility = View.GONE
                }
            }
            bindName(viewHolder.name, item)
            viewHolder.name.typeface = FontUtils.getTypefaceByWght(65)
            val sCount = NewsUtils.getViewCountString(mContext, item.mSubscribeCount).toString()
            val text = mContext.getString(R.string.fans_num) + sCount
            viewHolder.fansDesc.text = text
        }
    }

    /**
     * Empty hook called last in the full bind, so overrides see the row after all other styling.
     */
    open fun customCardBg(upViewHolder: UpViewHolder, position: Int) {

    }

    open fun hasSubscribeTextColor(): Int {
        return R.color.news_followed_mine_follow_subscribe_text_color
    }

    /**
     * When true, onCreateViewHolder attaches a ViewNightChangeHelp to the item view.
     */
    open fun isDefaultClickBg(): Boolean {
        return true
    }

    /**
     * When false, mAuthorStatus is ignored and every author is shown in the normal layout.
     */
    open fun isIncludeBannedLayout(): Boolean {
        return true
    }

    open fun isDesEmptyViewGone(): Boolean {
        return true
    }

    /**
     * Checked on every full bind to show or hide the follow button area.
     */
    open fun showFollowLayout(): Boolean {
        return true
    }

    /**
     * Used for both the normal and the banned name view, so an override changes both.
     */
    open fun bindName(textView: TextView, authorInfo: AuthorInfo) {
        textView.text = authorInfo.name
    }

    /**
     * Full bind. A null item returns before any listener or view is touched.
     */
    open override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        AppLog.debugLegacy(TAG, "author square onBindViewHolder position:$position")
        if (holder is UpViewHolder) {
            val item = getItem(position) ?: return
            // Listeners are replaced on every bind, so a recycled holder never keeps the previous
            // item's callbacks; AvoidFastOnClickListener wraps both of them.
            holder.itemView.setOnClickListener(AvoidFastOnClickListener({
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onUpInfoClicked(item)
                }
            }))
            holder.followLayout.setOnClickListener(AvoidFastOnClickListener({
                AppLog.debugLegacy(TAG, "onFollowBtnClicked")
                if (mOnItemClickListener != null) {
                    // Set only when a listener exists; it is read and cleared by the payload bind.
                    item.followClicked = true
                    mOnItemClickListener!!.onFollowBtnClicked(item, position)
                }
            }))
            holder.followAddImg.alpha = 0.9f
            // With pictureMode 0 avatars are only loaded on Wi-Fi
            val isWifiOrMode = !(pictureMode == 0 && !NetworkManager.getInstance().isWifi)
            // True whenever pictureMode is not 0, or on Wi-Fi; for example, pictureMode 0 on
            // mobile data gives false and shows the default drawable.
            if (isWifiOrMode) {
                // The avatar is circle-cropped, then a border transformation 1 dp wide in the
                // border colour is applied, with a cross-fade on load.
                ImageLoaderFactory.createImageLoader(mContext)
                    .load(item.avatarUrl).apply(
                        RequestOptions().dontTransform().circleCrop()
                            .downsample(DownsampleStrategy.CENTER_OUTSIDE).skipMemoryCache(false)
                            .format(DecodeFormat.PREFER_RGB_565).placeholder(mDefaultDrawable)
                            .error(mDefaultDrawable).transform(
                                CropCircleWithBorderTransformation(
                                    BaseUtils.dpToPx(mContext, 1f),
                                    mContext.getColor(R.color.news_follow_up_img_border_color)
                                )
                            )
                    ).transform(BitmapTransitionOptions.withCrossFade())
                    .into(holder.img)
            } else {
                holder.img.setImageDrawable(mDefaultDrawable)
            }
            // Order of the remaining steps: texts, follow area visibility, button look,
            // authentication badge, then the subclass card hook.
            updateNameAndDescStyle(holder, item)
            if (showFollowLayout()) {
                holder.followLayout.visibility = View.VISIBLE
            } else {
                holder.followLayout.visibility = View.GONE
            }
            // isButtonClicked is left at false, so a full bind never moves focus and leaves
            // item.followClicked unchanged.
            initBtnStyle(holder, item.isSubscribe, item.setFollowButtonGray)
            // Sets the badge on mFollowUpStyle from mAuthCode, using the personal and the
            // government badge drawables.
            UpsFollowedModel.displayUpAuthenticationDrawableWithSource(
                holder.mFollowUpStyle, item.mAuthCode,
                R.drawable.follow_up_v_person_new_style,
                R.drawable.follow_up_v_gov_new_style
            )

            customCardBg(holder, position)
        }
    }

    /**
     * Partial bind. An empty payload list falls back to the full bind; otherwise only
     * PAYLOAD_UPDATE_FOLLOW entries act, and any other payload is ignored without a rebind. For
     * example, payloads ["update_follow"] restyle only the follow button.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int, payloads: List<Any>
    ) {
        AppLog.debugLegacy(
            TAG,
            "author square PAYLOAD onBindViewHolder position:" + position + ",payloads:" + payloads
        )
        if (!payloads.isNullOrEmpty()) {
            var index = 0
            val size = payloads.size
            while (index < size) {
                val obj = payloads[index]
                // Null entries are skipped, and later entries are still examined.
                if (obj == null) {
                    index++
                    continue
                }
                // A null item ends the whole bind, including any entries not yet examined.
                val item = getItem(position) ?: return
                // Entries are compared by their toString, so any object whose string equals the
                // constant matches.
                if (TextUtils.equals(obj.toString(), PAYLOAD_UPDATE_FOLLOW)) {
                    if (holder is UpViewHolder) {
                        initBtnStyle(
                            holder,
                            item.isSubscribe,
                            item.setFollowButtonGray,
                            item.followClicked
                        )
                        // Cleared right away, so focus moves once per tap; a second matching entry
                        // in the same list restyles without moving focus.
                        item.followClicked = false
                    }
                }
                index++
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun setOnItemClickListener(listener: OnUpItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * viewType is ignored, so every row uses the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(itemLayoutId(), parent, false)
        if (isDefaultClickBg()) {
            val viewList: ArrayList<View> =
                ArrayList<View>().apply {
                    add(itemView)
                }
            val colorList: ArrayList<Int> =
                ArrayList<Int>().apply {
                    add(-1)
                }
            // The item view is both the root and the only target; the helper instance is not kept
            // by the adapter.
            ViewNightChangeHelp(itemView, viewList, colorList)
        }

        return UpViewHolder(itemView)
    }

    /**
     * Looks up all row views once per holder; the divider and the three banned-layout views are
     * nullable.
     */
    class UpViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var img: ImageView
        var name: TextView
        var desc: TextView
        var fansDesc: TextView
        var followLayout: View
        var followAddImg: ImageView
        var followBtn: TextView
        var mFollowUpStyle: ImageView
        var upLayout: LinearLayout
        var divider: View? = null
        var upLayoutBanned: LinearLayout? = null
        var nameBanned: TextView? = null
        var descBanned: TextView? = null

        init {
            img = itemView.findViewById(R.id.up_img)
            name = itemView.findViewById(R.id.up_name)
            desc = itemView.findViewById(R.id.up_desc)
            fansDesc = itemView.findViewById(R.id.up_fans_desc)
            followLayout = itemView.findViewById(R.id.up_follow_layout)
            followAddImg = itemView.findViewById(R.id.up_follow_add_img)
            followBtn = itemView.findViewById(R.id.up_follow_btn)
            mFollowUpStyle = itemView.findViewById(R.id.follow_up_style)
            upLayout = itemView.findViewById(R.id.up_layout_unbanned)
            upLayoutBanned = itemView.findViewById(R.id.up_layout_banned)
            nameBanned = itemView.findViewById(R.id.up_name_banned)
            descBanned = itemView.findViewById(R.id.up_desc_banned)
            // Makes accessibility services report the follow area as a Button.
            AccessibilityUtils.setAccessibilityClassName(followLayout, Button::class.java.name, null)

            divider = itemView.findViewById(R.id.view_divider)
            // The divider may be null here when the layout has no view_divider.
            ReflectUtils2.setNightMode(divider, 0)
            // On a night mode change, the divider background is reloaded from the colour resource
            // through itemView.context; other configuration changes are ignored.
            ConfigurationObserver.create(itemView, object : ConfigurationCallback {
                override fun onNightModeChanged() {
                    divider?.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.color.news_mine_comment_divider_info
                    )
                }

                override fun onConfigurationChanged(newConfig: Configuration) {
                }
            })
        }
    }

    /**
     * Both callbacks run after AvoidFastOnClickListener passes the tap; position is the one
     * captured at bind time.
     */
    interface OnUpItemClickListener {
        fun onUpInfoClicked(authorInfo: AuthorInfo?)
        fun onFollowBtnClicked(clickAuthor: AuthorInfo?, position: Int)
    }

    companion object {
        const val TAG = "FollowListAdapter"
        /**
         * Matched against each payload's toString in the partial bind.
         */
        const val PAYLOAD_UPDATE_FOLLOW: String = "update_follow"
    }

    /**
     * Runs after the constructor properties are set, so mContext is usable here.
     */
    init {
        mDefaultDrawable = ContextCompat.getDrawable(mContext, R.drawable.personal_center_icon)!!
        followBtnRadius = mContext.resources.getDimensionPixelSize(
            R.dimen.news_follow_btn_radius
        )
    }
}
