/*
 * Renders one match schedule card: setData takes a WoSchedule, stores its status, then shows
 * either an unstarted group (logos, names, vs text) or a score group (logos, names, scores, status
 * icon) and fills in the status text and colors. mMatchStatus is shared state: onNightModeChanged,
 * adapterFoldableDevice and clearImageLoader act only on the group the last status selected, so
 * setData stores the status before calling the first two. Views are bound in onFinishInflate,
 * which must run before any other public method. A tap on schedule_view passes the stored data,
 * plus a live URL and button type worked out from the status, to the NewsActionHandler given in
 * setData.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.WoSchedule
import com.vivo.mirafen.ktx.toJson2
import com.vivo.mirafen.ui.widget.setPressAlphaEffect
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils
import com.vivo.mirafen.widgetcard.R
import news.cards.NewsActionHandler

class WorldCupScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "WorldCupScheduleView"
        /**
         * The status codes are compared against WoSchedule.matchStatus; setData treats any value
         * other than 0, 1 or 2 the same as STATUS_ERROR.
         */
        private const val STATUS_NOT_STARTED = 0 //未开始
        private const val STATUS_LIVING = 1 //直播中
        private const val STATUS_OVER = 2 //已结束
        private const val STATUS_ERROR = 3 //异常
    }

    /**
     * Starts at 0, which equals STATUS_NOT_STARTED, so before the first setData every
     * status-dependent method works on the unstarted views.
     */
    private var mMatchStatus = 0

    private lateinit var mIvUnstartGuestLogo: ImageView
    private lateinit var mTvUnstartGuestName: TextView
    private lateinit var mTvUnstartVs: TextView
    private lateinit var mIvUnstartHostLogo: ImageView
    private lateinit var mTvUnstartHostName: TextView

    private lateinit var mIvGuestLogo: ImageView
    private lateinit var mTvGuestName: TextView
    private lateinit var mTvGuestScore: TextView
    private lateinit var mViewScoreVs: TextView
    private lateinit var mIvHostLogo: ImageView
    private lateinit var mTvHostName: TextView
    private lateinit var mTvHostScore: TextView

    /**
     * The time, update-time and logo views are nullable and reached with safe calls, while the
     * others are lateinit and assigned in onFinishInflate.
     */
    private var mTvScheduleTime: TextView? = null
    private lateinit var mTvScheduleGroup: TextView
    private lateinit var mTvScheduleStatus: TextView
    private lateinit var mIvStatus: ImageView
    private var mTvScheduleUpdateTime: TextView? = null
    private var mIvScheduleDouyinLogo: ImageView? = null
    /**
     * JSON form of the last accepted data, compared in setData to skip a rebind when the same
     * schedule arrives again.
     */
    private var mScheduleDataStr: String? = null
    private var mScheduleData: WoSchedule? = null
    private var mScheduleCallback: NewsActionHandler? = null
    /**
     * The Glide options shared by every logo load: a custom ImageTransformation, CENTER_OUTSIDE
     * downsampling and RGB_565 decoding, with the same default nation drawable as both placeholder
     * and error image.
     */
    private val mImageOptions: RequestOptions = (RequestOptions().transform(
        ImageTransformation()
    ).downsample(DownsampleStrategy.CENTER_OUTSIDE).format(
        DecodeFormat.PREFER_RGB_565
    )).placeholder(R.drawable.jovicard_world_cup_nation_default)
        .error(R.drawable.jovicard_world_cup_nation_default)

    /**
     * Maps status and live URL to a type string: living gives "7" and over gives "8" when liveUrl
     * is non-empty, and every other case gives "6". For example, status 2 with an empty liveUrl
     * gives "6".
     */
    private fun getButtonType() : String {
        val type = when(mMatchStatus) {
            1 -> if (TextUtils.isEmpty(mScheduleData?.liveUrl)) "6" else "7"
            2 -> if (TextUtils.isEmpty(mScheduleData?.liveUrl)) "6" else "8"
            else -> "6"
        }
        return type
    }
    /**
     * Returns liveUrl only when getButtonType gives "7" or "8", which means the status is living
     * or over and the URL is non-empty; otherwise it returns null.
     */
    private fun getLiveUrl() : String? {
        val type = getButtonType()
        var liveUrl: String? = null
        if (type == "7" || type == "8") {
            liveUrl = mScheduleData?.liveUrl
        }
        return liveUrl
    }

    /**
     * Binds every child view and sets the click handler and fonts once; the lateinit fields are
     * unusable until this has run.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvScheduleTime = findViewById(R.id.tv_schedule_time)
        mTvScheduleGroup = findViewById(R.id.tv_schedule_group)
        mTvScheduleStatus = findViewById(R.id.tv_schedule_status)
        mIvStatus = findViewById(R.id.iv_status)
        mTvScheduleUpdateTime = findViewById(R.id.tv_update_time)
        mIvScheduleDouyinLogo = findViewById(R.id.iv_douyin_logo)

        mIvUnstartGuestLogo = findViewById(R.id.iv_unstart_guest_logo)
        mTvUnstartGuestName = findViewById(R.id.tv_unstart_guest_name)
        mTvUnstartVs = findViewById(R.id.tv_vs)
        mIvUnstartHostLogo = findViewById(R.id.iv_unstart_host_logo)
        mTvUnstartHostName = findViewById(R.id.tv_unstart_host_name)

        mIvGuestLogo = findViewById(R.id.iv_guest_logo)
        mTvGuestName = findViewById(R.id.tv_guest_name)
        mTvGuestScore = findViewById(R.id.tv_guest_score)
        mViewScoreVs = findViewById(R.id.tv_score_vs)
        mIvHostLogo = findViewById(R.id.iv_host_logo)
        mTvHostName = findViewById(R.id.tv_host_name)
        mTvHostScore = findViewById(R.id.tv_host_score)

        ReflectUtils.setNightMode(mIvUnstartGuestLogo, 0)
        ReflectUtils.setNightMode(mIvUnstartHostLogo, 0)
        ReflectUtils.setNightMode(mIvGuestLogo, 0)
        ReflectUtils.setNightMode(mIvHostLogo, 0)
        ReflectUtils.setNightMode(mIvScheduleDouyinLogo, 0)

        val scheduleView: View? = findViewById(R.id.schedule_view)
        // The click reads mScheduleData and mScheduleCallback at tap time, so it always uses the
        // most recent setData; the click does nothing until both are set.
        scheduleView?.setOnClickListener {
            if (mScheduleData != null && mScheduleCallback != null) {
                mScheduleCallback!!.openLink(
                    mScheduleData!!.newsUrlType,
                    mScheduleData!!.newsUrl, mScheduleData!!.newsId,
                    mScheduleData!!.manualNewsTitle, mScheduleData?.dpLinkConfig?.dpUrl,
                    getLiveUrl(), getButtonType(), mScheduleData?.clickReportUrl
                )
            }
        }
        scheduleView?.setPressAlphaEffect()
        mTvScheduleStatus.typeface = FontUtils.getDefaultTypefaceWithWdth(75, 2)
        mTvScheduleGroup.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
        mTvScheduleTime?.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
        mTvScheduleUpdateTime?.typeface = FontUtils.getDefaultTypefaceWithWdth(70)
    }

    /**
     * Applies one visibility value to each view passed; an empty vararg does nothing.
     */
    private fun handleVisibility(visibility: Int, vararg views: View) {
        for (view in views) {
            view.visibility = visibility
        }
    }

    /**
     * Switches the mIvScheduleDouyinLogo image and the logo border backgrounds between dark and
     * normal drawables, on the unstarted pair or the score pair as mMatchStatus selects. If it is
     * called before setData, it uses status 0 and so styles the unstarted logos.
     */
    fun onNightModeChanged(isNightMode: Boolean) {
        if (isNightMode) {
            mIvScheduleDouyinLogo?.setImageResource(R.drawable.jovicard_world_cup_schedule_white_douyin_logo)
            if (mMatchStatus == STATUS_NOT_STARTED) {
                mIvUnstartGuestLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_dark_bg)
                mIvUnstartHostLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_dark_bg)
            } else {
                mIvGuestLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_dark_bg)
                mIvHostLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_dark_bg)
            }
        } else {
            mIvScheduleDouyinLogo?.setImageResource(R.drawable.jovicard_world_cup_schedule_normal_douyin_logo)
            if (mMatchStatus == STATUS_NOT_STARTED) {
                mIvUnstartGuestLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_bg)
                mIvUnstartHostLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_bg)
            } else {
                mIvGuestLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_bg)
                mIvHostLogo.setBackgroundResource(R.drawable.jovicard_world_cup_nation_border_bg)
            }
        }
    }

    /**
     * Folded devices get smaller end margins. Unstarted layout: 32/12/12 dp when folded against
     * 66/22/22 dp otherwise. Score layout: 34/14/14 dp against 84/24/24 dp. Each value is
     * converted with dpToPx on the application context.
     */
    fun adapterFoldableDevice(isFoldState: Boolean) {
        if (isFoldState) {
            if (mMatchStatus == STATUS_NOT_STARTED) {
                setViewMarginEnd(mIvUnstartGuestLogo, BaseUtils.dpToPx(AppContextProvider.getContext(), 32f))
                setViewMarginEnd(mTvUnstartVs, BaseUtils.dpToPx(AppContextProvider.getContext(), 12f))
                setViewMarginEnd(mIvUnstartHostLogo, BaseUtils.dpToPx(AppContextProvider.getContext(), 12f))
            } else {
                setViewMarginEnd(mTvGuestScore, BaseUtils.dpToPx(AppContextProvider.getContext(), 34f))
                setViewMarginEnd(mViewScoreVs, BaseUtils.dpToPx(AppContextProvider.getContext(), 14f))
                setViewMarginEnd(mTvHostScore, BaseUtils.dpToPx(AppContextProvider.getContext(), 14f))
            }
        } else {
            if (mMatchStatus == STATUS_NOT_STARTED) {
                setViewMarginEnd(mIvUnstartGuestLogo, BaseUtils.dpToPx(AppContextProvider.getContext(), 66f))
                setViewMarginEnd(mTvUnstartVs, BaseUtils.dpToPx(AppContextProvider.getContext(), 22f))
                setViewMarginEnd(mIvUnstartHostLogo, BaseUtils.dpToPx(AppContextProvider.getContext(), 22f))
            } else {
                setViewMarginEnd(mTvGuestScore, BaseUtils.dpToPx(AppContextProvider.getContext(), 84f))
                setViewMarginEnd(mViewScoreVs, BaseUtils.dpToPx(AppContextProvider.getContext(), 24f))
                setViewMarginEnd(mTvHostScore, BaseUtils.dpToPx(AppContextProvider.getContext(), 24f))
            }
        }
    }

    /**
     * Writes rightMargin in place on the view's existing params; the cast throws if the params are
     * not MarginLayoutParams.
     */
    private fun setViewMarginEnd(view: View, margin: Int = 0) {
        val marginParams: MarginLayoutParams = view.layoutParams as MarginLayoutParams
        marginParams.rightMargin = margin
    }

    /**
     * Builds a new loader from the application context for every call, applies mImageOptions, then
     * adds a cross-fade transition before loading into the target view.
     */
    private fun loadImage(logoImageView: ImageView, logoUrl: String?) {
        ImageLoaderFactory.createImageLoader(AppContextProvider.getContext())
            .load(logoUrl)
            .apply(mImageOptions)
            .transform(BitmapTransitionOptions.withCrossFade())
            .intoImageView(logoImageView)
    }

    /**
     * Calls intoView on only the two logo views of the group that mMatchStatus selects, so it must
     * run before a status change if the other group's logos are also to be covered.
     */
    fun clearImageLoader() {
        if (mMatchStatus == STATUS_NOT_STARTED) {
            ImageLoaderFactory.createImageLoader(mIvUnstartGuestLogo.context).intoView(mIvUnstartGuestLogo)
            ImageLoaderFactory.createImageLoader(mIvUnstartHostLogo.context).intoView(mIvUnstartHostLogo)
        } else {
            ImageLoaderFactory.createImageLoader(mIvGuestLogo.context).intoView(mIvGuestLogo)
            ImageLoaderFactory.createImageLoader(mIvHostLogo.context).intoView(mIvHostLogo)
        }
    }

    /**
     * Rebinds the card only when data differs from the last accepted data. Its JSON is compared to
     * mScheduleDataStr, and null data returns early either way, so a null never clears what is
     * shown. The order matters: data and status are stored first, and only then do the fold,
     * night-mode and visibility steps run, since they read mMatchStatus.
     */
    fun setData(data: WoSchedule?, isFoldState: Boolean, scheduleCallback: NewsActionHandler?) {
        if ((if (data != null) toJson2(data) else null).equals(mScheduleDataStr)) {
            AppLog.debugLegacy(TAG, "set the same schedule data, so return.")
            return
        }

        if (data == null) {
            return
        }
        mScheduleCallback = scheduleCallback
        mScheduleData = data
        mScheduleDataStr = toJson2(data)
        // Group and round names are joined with no separator, for example "Group A" plus a null
        // round gives "Group A". When both are empty, the previous text stays.
        if (!TextUtils.isEmpty(data.groupName) || !TextUtils.isEmpty(data.roundName)) {
            val groupName = StringBuilder()
            groupName.append(data.groupName ?: "")
                .append(data.roundName ?: "")
            mTvScheduleGroup.text = groupName.toString()
        }
        // This reads mScheduleData, so it must come after the assignment above.
        showMatchStartTime()

        mMatchStatus = data.matchStatus
        // The fold and night adjustments are reapplied on every rebind, because a status change
        // switches which pair of views they target.
        adapterFoldableDevice(isFoldState)
        onNightModeChanged(NightModeManager.getInstance().isNightMode())
        // Status 0 shows the unstarted group and hides both the score group and the status icon,
        // so views left over from an earlier live or finished match do not show through.
        if (mMatchStatus == STATUS_NOT_STARTED) {
            handleVisibility(
                VISIBLE,
                mIvUnstartGuestLogo,
                mTvUnstartGuestName,
                mTvUnstartVs,
                mIvUnstartHostLogo,
                mTvUnstartHostName
            )
            handleVisibility(
                GONE,
                mIvStatus,
                mIvGuestLogo,
                mTvGuestName,
                mTvGuestScore,
                mViewScoreVs,
                mIvHostLogo,
                mTvHostName,
                mTvHostScore
            )
            mTvScheduleStatus.setText(R.string.jovicard_world_cup_status_not_start)
            loadImage(mIvUnstartGuestLogo, data.guestLogo)
            loadImage(mIvUnstartHostLogo, data.hostLogo)
            mTvUnstartGuestName.text = data.guestName ?: ""
            mTvUnstartHostName.text = data.hostName ?: ""
            FontUtils.setBebasTypeface(mTvUnstartVs)
            mTvUnstartGuestName.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
            mTvUnstartHostName.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
            mTvScheduleStatus.setTextColor(
                ContextCompat.getColor(
                    AppContextProvider.getContext(),
                    R.color.black_color
                )
            )
        } else {
            // Every other status (living, over, error or an unknown code) shows the score group.
            handleVisibility(
                GONE,
                mIvUnstartGuestLogo,
                mTvUnstartGuestName,
                mTvUnstartVs,
                mIvUnstartHostLogo,
                mTvUnstartHostName
            )
            handleVisibility(
                VISIBLE,
                mIvGuestLogo,
                mTvGuestName,
                mTvGuestScore,
                mViewScoreVs,
                mIvHostLogo,
                mTvHostName,
                mTvHostScore
            )

            // With a non-empty liveUrl, living shows the living icon, the watch-live text and the
            // color_FFCC1F52 color, while over shows the replay icon and black replay text.
            // Without a URL the icon is hidden and plain playing or finished text is shown.
            if (mMatchStatus == STATUS_LIVING || mMatchStatus == STATUS_OVER) {
                if (!TextUtils.isEmpty(data.liveUrl)) {
                    handleVisibility(VISIBLE, mIvStatus)
                    mIvStatus.setImageResource(
                        if (mMatchStatus == STATUS_LIVING) {
                            R.drawable.jovicard_world_cup_living_logo
                        } else {
                            R.drawable.jovicard_world_cup_live_play_logo
                        }
                    )
                    mTvScheduleStatus.setText(
                        if (mMatchStatus == STATUS_LIVING) {
                            R.string.jovicard_world_cup_status_watch_live
                        } else {
                            R.string.jovicard_world_cup_status_watch_replay
                        }
                    )
                    mTvScheduleStatus.setTextColor(
                        ContextCompat.getColor(
                            AppContextProvider.getContext(),
                            if (mMatchStatus == STATUS_LIVING) {
                                R.color.color_FFCC1F52
                            } else {
                                R.color.black_color
                            }
                        )
                    )
                } else {
                    handleVisibility(GONE, mIvStatus)
                    mTvScheduleStatus.setText(
                        if (mMatchStatus == STATUS_LIVING) {
                            R.string.jovicard_world_cup_status_playing
                        } else {
                            R.string.news_winter_match_status_finished
                        }
                    )
                    mTvScheduleStatus.setTextColor(
                        ContextCompat.getColor(
                            AppContextProvider.getContext(),
                            R.color.black_color
                        )
                    )
                }
            } else {
                // Reached for any status other than 0, 1 or 2: the icon is hidden and the error
                // text is shown in color_FFE2474D.
                handleVisibility(GONE, mIvStatus)
                mTvScheduleStatus.setText(R.string.jovicard_world_cup_status_game_error)
                mTvScheduleStatus.setTextColor(
                    ContextCompat.getColor(
                        AppContextProvider.getContext(),
                        R.color.color_FFE2474D
                    )
                )
            }
            // Both scores and the separator use color_59000000 only for a finished match and black
            // for living and error states.
            mTvGuestScore.setTextColor(
                ContextCompat.getColor(
                    AppContextProvider.getContext(),
                    if (mMatchStatus == STATUS_OVER) {
                        R.color.color_59000000
                    } else {
                        R.color.black_color
                    }
                )
            )
            mTvHostScore.setTextColor(
                ContextCompat.getColor(
                    AppContextProvider.getContext(),
                    if (mMatchStatus == STATUS_OVER) {
                        R.color.color_59000000
                    } else {
                        R.color.black_color
                    }
                )
            )
            mViewScoreVs.setTextColor(
                ContextCompat.getColor(
                    AppContextProvider.getContext(),
                    if (mMatchStatus == STATUS_OVER) {
                        R.color.color_59000000
                    } else {
                        R.color.black_color
                    }
                )
            )

            // Scores are rendered with toString, so the separator "-" sits between the two score
            // views, for example guest 2 and host 1 show as 2 - 1.
            loadImage(mIvGuestLogo, data.guestLogo)
            loadImage(mIvHostLogo, data.hostLogo)
            mTvGuestName.text = data.guestName ?: ""
            mTvHostName.text = data.hostName ?: ""
            mViewScoreVs.text = "-"
            mTvGuestScore.text = data.guestScore.toString()
            mTvHostScore.text = data.hostScore.toString()
            mTvGuestName.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
            mTvHostName.typeface = FontUtils.getDefaultTypefaceWithWdth(75)
            FontUtils.setBebasTypeface(mTvGuestScore)
            FontUtils.setBebasTypeface(mTvHostScore)
            FontUtils.setBebasTypeface(mViewScoreVs)
        }
    }

    /**
     * Formats startTime with getRelativeDateTime; it does nothing when no data is set, and a
     * startTime of 0 or below leaves the previous text in place. It is public, so callers can
     * refresh the relative time without going through setData.
     */
    fun showMatchStartTime() {
        if (mScheduleData != null) {
            AppLog.debugLegacy(TAG, "showMatchStartTime ==> ${mScheduleData!!.startTime}")
            if (mScheduleData!!.startTime > 0) {
                mTvScheduleTime?.text = TimeUtils.getRelativeDateTime(mScheduleData!!.startTime, AppContextProvider.getContext())
            }
        }
    }

    /**
     * Chooses the installed or not-installed string resource by isAppInstalled and passes the
     * formatted refreshTime in as its format argument; if the layout lacks tv_update_time, nothing
     * is shown.
     */
    fun updateScheduleDataTime(refreshTime: Long, isAppInstalled: Boolean) {
        mTvScheduleUpdateTime?.text =
            resources.getString(
                if (isAppInstalled) {
                    R.string.jovicard_world_cup_install_douyin_content
                } else {
                    R.string.jovicard_world_cup_uninstall_douyin_content
                },
                TimeUtils.formatDateOrTodayTime(refreshTime, AppContextProvider.getContext())
            )
    }
}
