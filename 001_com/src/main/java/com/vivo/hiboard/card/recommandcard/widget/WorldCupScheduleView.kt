/*
 * Shows one match of a schedule as a card with two layouts: one for matches not yet started
 * (logos, names, "vs") and one for matches that are live, over or in error (logos, names, scores,
 * a dash). setData converts each WoSchedule to a string with ScheduleSerializer and skips
 * rebinding when it matches the last one; otherwise it stores the data and callback, records
 * mMatchStatus, and only then calls the margin, night-mode and visibility steps that branch on
 * that status. Later calls to clearImageLoader, onNightModeChanged and adapterFoldableDevice act
 * only on the pair of logo views that mMatchStatus selects. A click on the card sends the stored
 * fields, plus a live URL and button type worked out from the current status, to the stored
 * ScheduleCallback. The lateinit views are bound in onFinishInflate, so that must run before
 * setData or any other method that touches them.
 */
package com.vivo.hiboard.card.recommandcard.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.card.recommandcard.model.bean.WoSchedule
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.ScheduleCallback
import com.vivo.hiboard.graphics.CardImageTransform
import com.vivo.mirafen.util.FontUtils
import com.vivo.hiboard.graphics.TextPaintUtils
import com.vivo.hiboard.support.view.ViewUtils
import com.vivo.hiboard.support.log.HiLogger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.ktx.ScheduleSerializer
import com.vivo.hiboard.ui.widget.TouchListenerUtils

class WorldCupScheduleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Compared with WoSchedule.matchStatus in setData; any value other than 0, 1 or 2 reaches the
     * error branch, not just STATUS_ERROR.
     */
    companion object {
        private const val TAG = "WorldCupScheduleView"
        private const val STATUS_NOT_STARTED = 0
        private const val STATUS_LIVING = 1
        private const val STATUS_OVER = 2
        private const val STATUS_ERROR = 3
    }

    /**
     * Nullable view fields are always used through safe calls, so each update to them does nothing
     * if the view was not found.
     */
    private var mTvScheduleTime: TextView? = null
    private lateinit var mTvScheduleGroup: TextView

    // 比赛状态 图标 / 文案
    private lateinit var mIvStatus: ImageView
    private lateinit var mTvScheduleStatus: TextView

    // 更新时间 抖音 logo
    private var mTvScheduleUpdateTime: TextView? = null
    private var mIvScheduleDouyinLogo: ImageView? = null

    // 比赛状态未开始 客队
    private lateinit var mIvUnstartGuestLogo: ImageView
    private lateinit var mTvUnstartGuestName: TextView
    private lateinit var mTvUnstartVs: TextView

    // 比赛状态未开始 主队
    private lateinit var mIvUnstartHostLogo: ImageView
    private lateinit var mTvUnstartHostName: TextView

    // 比赛状态进行中/已结束 客队
    private lateinit var mIvGuestLogo: ImageView
    private lateinit var mTvGuestName: TextView
    private lateinit var mTvGuestScore: TextView

    // 比赛状态进行中/已结束 比分间的 -
    private lateinit var mViewScoreVs: TextView

    // 比赛状态进行中/已结束 主队
    private lateinit var mIvHostLogo: ImageView
    private lateinit var mTvHostName: TextView
    private lateinit var mTvHostScore: TextView

    /**
     * Set only from non-null data in setData, so the click listener sees no callback until data
     * has been bound once.
     */
    private var mScheduleCallback: ScheduleCallback? = null

    private var mScheduleData: WoSchedule? = null
    /**
     * The serialized form of the last accepted data, used only as the change key in setData.
     */
    private var mScheduleDataStr: String? = null
    /**
     * Starts at STATUS_NOT_STARTED, so before any data arrives the status-dependent methods act on
     * the not-started views.
     */
    private var mMatchStatus = 0

    /**
     * Glide options shared by every loadImage call; PREFER_RGB_565 lets the decoder use two bytes
     * per pixel instead of four when the image needs no alpha.
     */
    private val mImageOptions = RequestOptions()
        .transform(CardImageTransform())
        .downsample(DownsampleStrategy.e_3)
        .format(DecodeFormat.PREFER_RGB_565)
        .placeholder(R.drawable.jovicard_world_cup_nation_default)
        .b(R.drawable.jovicard_world_cup_nation_default)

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

        ViewUtils.a(mIvUnstartGuestLogo, 0)
        ViewUtils.a(mIvUnstartHostLogo, 0)
        ViewUtils.a(mIvGuestLogo, 0)
        ViewUtils.a(mIvHostLogo, 0)
        ViewUtils.a(mIvScheduleDouyinLogo, 0)

        // The listener reads mScheduleData and mScheduleCallback when the click happens, so it
        // always forwards the latest bound data; before the first setData the click does nothing.
        findViewById<View>(R.id.schedule_view)?.apply {
            setOnClickListener {
                mScheduleData?.run {
                    mScheduleCallback?.let {
                        it.a(
                            newsUrlType,
                            newsUrl,
                            newsId,
                            manualNewsTitle,
                            dpLinkConfig?.dpUrl,
                            this@WorldCupScheduleView.getLiveUrl(),
                            getButtonType(),
                            clickReportUrl
                        )
                    }
                }
            }
            TouchListenerUtils.a(this as View)
        }

        TextPaintUtils.a(mTvScheduleStatus.paint, 75, 2)
        TextPaintUtils.a(mTvScheduleGroup.paint, 75)
        mTvScheduleTime?.paint?.let {
            TextPaintUtils.a(it, 75)
        }
        mTvScheduleUpdateTime?.paint?.let {
            TextPaintUtils.a(it, 70)
        }
    }

    /**
     * 获取按钮类型 7=观看直播 8=观看重播
     */
    private fun getButtonType(): String {
        // "6" is the fallback for not started, error, and live or over with an empty liveUrl; for
        // example status 1 with a non-empty liveUrl gives "7", status 2 with an empty one gives
        // "6".
        var type = "6"
        when (mMatchStatus) {
            STATUS_LIVING -> {
                if (!TextUtils.isEmpty(mScheduleData?.liveUrl)) {
                    type = "7"
                }
            }
            STATUS_OVER -> {
                if (!TextUtils.isEmpty(mScheduleData?.liveUrl)) {
                    type = "8"
                }
            }
            else -> {}
        }
        return type
    }

    /**
     * 获取直播地址
     */
    private fun getLiveUrl(): String? {
        // getButtonType returns "7" or "8" only when liveUrl is non-empty, so the callback gets a
        // URL only in those cases and null otherwise.
        val buttonType = getButtonType()
        return if (buttonType == "7" || buttonType == "8") {
            mScheduleData?.liveUrl
        } else {
            null
        }
    }

    fun clearImageLoader() {
        // Only the pair matching the current mMatchStatus is passed to ImageLoader, so a pair
        // loaded under an earlier status is not touched here.
        if (mMatchStatus == STATUS_NOT_STARTED) {
            ImageLoader.a(mIvUnstartGuestLogo.context).a(mIvUnstartGuestLogo)
            ImageLoader.a(mIvUnstartHostLogo.context).a(mIvUnstartHostLogo)
        } else {
            ImageLoader.a(mIvGuestLogo.context).a(mIvGuestLogo)
            ImageLoader.a(mIvHostLogo.context).a(mIvHostLogo)
        }
    }

    fun showMatchStartTime() {
        mScheduleData?.run {
            HiLogger.b(TAG, "showMatchStartTime ==> $startTime")
            // A startTime of zero or below leaves the previous time text in place; the value is
            // logged either way.
            if (startTime > 0) {
                mTvScheduleTime?.let {
                    it.text = TimeUtils.a(startTime, AppContextHolder.c())
                }
            }
        }
    }

    /**
     * 更新数据时间
     */
    fun updateScheduleDataTime(refreshTime: Long, isAppInstalled: Boolean) {
        // The format string depends on isAppInstalled, and the refresh time formatted by
        // TimeUtils.b fills its argument; nothing happens if the view is absent.
        mTvScheduleUpdateTime?.let {
            it.text = resources.getString(
                if (isAppInstalled) {
                    R.string.jovicard_world_cup_install_douyin_content
                } else {
                    R.string.jovicard_world_cup_uninstall_douyin_content
                },
                TimeUtils.b(refreshTime, AppContextHolder.c())
            )
        }
    }

    /**
     * 夜间模式变化 显示相应的背景/图标
     */
    fun onNightModeChanged(isNightMode: Boolean) {
        // The logo image changes whatever the status, but border backgrounds go only on the logo
        // pair that mMatchStatus makes visible; setData calls this after updating mMatchStatus so
        // the newly shown pair gets the right border.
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
     * 比赛状态 0=未开始 1=直播中 2=已结束 其他=异常
     */
    fun setData(
        scheduleData: WoSchedule?,
        isFoldState: Boolean,
        scheduleCallback: ScheduleCallback?
    ) {
        // Null data gives a null key, which equals the initial mScheduleDataStr, so a null first
        // call returns here; a null after real data passes this check but the let below skips it,
        // leaving the old content and key in place.
        val newScheduleDataStr = scheduleData?.let { ScheduleSerializer.a(it) }
        // 如果卡片绑定的数据没有变化，不重新设置数据
        if (newScheduleDataStr == mScheduleDataStr) {
            HiLogger.b(TAG, "set the same schedule data, so return.")
            return
        }

        scheduleData?.let {
            mScheduleCallback = scheduleCallback
            mScheduleData = it
            mScheduleDataStr = newScheduleDataStr

            // 分组/轮次文案
            if (!TextUtils.isEmpty(it.groupName) || !TextUtils.isEmpty(it.roundName)) {
                mTvScheduleGroup.text = "${it.groupName ?: ""}${it.roundName ?: ""}"
            }

            // Reads mScheduleData, so it has to come after the assignment above.
            showMatchStartTime()

            // Must be assigned before the next two calls, which both branch on mMatchStatus to
            // pick which views to adjust.
            mMatchStatus = it.matchStatus
            adapterFoldableDevice(isFoldState)
            onNightModeChanged(ThemeManager.a().d())

            // Not started: hide every score-layout view and the status icon, then show the
            // not-started set.
            if (mMatchStatus == STATUS_NOT_STARTED) {
                handleVisibility(
                    View.GONE,
                    mIvStatus,
                    mIvGuestLogo,
                    mTvGuestName,
                    mTvGuestScore,
                    mViewScoreVs,
                    mIvHostLogo,
                    mTvHostName,
                    mTvHostScore,
                )

                handleVisibility(
                    View.VISIBLE,
                    mIvUnstartGuestLogo,
                    mTvUnstartGuestName,
                    mTvUnstartVs,
                    mIvUnstartHostLogo,
                    mTvUnstartHostName
                )

                mTvScheduleStatus.setText(R.string.jovicard_world_cup_status_not_start)
                loadImage(mIvUnstartGuestLogo, it.guestLogo)
                loadImage(mIvUnstartHostLogo, it.hostLogo)
                mTvUnstartGuestName.text = it.guestName ?: ""
                mTvUnstartHostName.text = it.hostName ?: ""

                mTvUnstartVs.typeface = FontUtils.a.a()

                TextPaintUtils.a(mTvUnstartGuestName.paint, 75)
                TextPaintUtils.a(mTvUnstartHostName.paint, 75)

                mTvScheduleStatus.setTextColor(
                    ContextCompat.c(
                        AppContextHolder.c(),
                        R.color.black_color
                    )
                )
            } else {
                // Statuses 1, 2 and every unknown value share the score layout; only the status
                // text, icon and colors differ below.
                handleVisibility(
                    View.GONE,
                    mIvUnstartGuestLogo,
                    mTvUnstartGuestName,
                    mTvUnstartVs,
                    mIvUnstartHostLogo,
                    mTvUnstartHostName,
                )

                handleVisibility(
                    View.VISIBLE,
                    mIvGuestLogo,
                    mTvGuestName,
                    mTvGuestScore,
                    mViewScoreVs,
                    mIvHostLogo,
                    mTvHostName,
                    mTvHostScore,
                )

                when (mMatchStatus) {
                    STATUS_LIVING, STATUS_OVER -> {
                        // Same non-empty liveUrl test as getButtonType, so the status icon shows
                        // exactly when the click will send button type "7" or "8".
                        if (!TextUtils.isEmpty(it.liveUrl)) {
                            handleVisibility(View.VISIBLE, mIvStatus)
                            mIvStatus.setImageResource(
                                if (mMatchStatus == STATUS_LIVING) {
                                    R.drawable.jovicard_world_cup_living_logo
                                } else {
                                    R.drawable.jovicard_world_cup_live_play_logo
                                }
                            )
                            // Live and over get separate text; live also gets its own color
                            // resource, while over uses black_color.
                            mTvScheduleStatus.setText(
                                if (mMatchStatus == STATUS_LIVING) {
                                    R.string.jovicard_world_cup_status_watch_live
                                } else {
                                    R.string.jovicard_world_cup_status_watch_replay
                                }
                            )
                            mTvScheduleStatus.setTextColor(
                                ContextCompat.c(
                                    AppContextHolder.c(), if (mMatchStatus == STATUS_LIVING) {
                                        R.color.color_FFCC1F52
                                    } else {
                                        R.color.black_color
                                    }
                                )
                            )
                        } else {
                            // Without a live URL the icon is hidden and the text only names the
                            // state, in black_color.
                            handleVisibility(View.GONE, mIvStatus)
                            mTvScheduleStatus.setText(
                                if (mMatchStatus == STATUS_LIVING) {
                                    R.string.jovicard_world_cup_status_playing
                                } else {
                                    R.string.news_winter_match_status_finished
                                }
                            )
                            mTvScheduleStatus.setTextColor(
                                ContextCompat.c(
                                    AppContextHolder.c(),
                                    R.color.black_color
                                )
                            )
                        }
                    }
                    else -> {
                        // Reached for any status that is not 0, 1 or 2, for example 3 or -1; the
                        // scores and team names are still shown below.
                        handleVisibility(View.GONE, mIvStatus)
                        mTvScheduleStatus.setText(R.string.jovicard_world_cup_status_game_error)
                        mTvScheduleStatus.setTextColor(
                            ContextCompat.c(
                                AppContextHolder.c(),
                                R.color.color_FFE2474D
                            )
                        )
                    }
                }

                // The score and dash views take a separate color resource only for STATUS_OVER;
                // live and error statuses use black_color.
                mTvGuestScore.setTextColor(
                    ContextCompat.c(
                        AppContextHolder.c(),
                        if (mMatchStatus == STATUS_OVER) {
                            R.color.color_59000000
                        } else {
                            R.color.black_color
                        }
                    )
                )

                mTvHostScore.setTextColor(
                    ContextCompat.c(
                        AppContextHolder.c(),
                        if (mMatchStatus == STATUS_OVER) {
                            R.color.color_59000000
                        } else {
                            R.color.black_color
                        }
                    )
                )

                mViewScoreVs.setTextColor(
                    ContextCompat.c(
                        AppContextHolder.c(),
                        if (mMatchStatus == STATUS_OVER) {
                            R.color.color_59000000
                        } else {
                            R.color.black_color
                        }
                    )
                )

                loadImage(mIvGuestLogo, it.guestLogo)
                loadImage(mIvHostLogo, it.hostLogo)

                mTvGuestName.text = it.guestName ?: ""
                mTvHostName.text = it.hostName ?: ""

                // Scores are printed with toString whatever the status, so an error match still
                // shows its stored numbers.
                mViewScoreVs.text = "-"
                mTvGuestScore.text = it.guestScore.toString()
                mTvHostScore.text = it.hostScore.toString()

                TextPaintUtils.a(mTvGuestName.paint, 75)
                TextPaintUtils.a(mTvHostName.paint, 75)

                mTvGuestScore.typeface = FontUtils.a.a()
                mTvHostScore.typeface = FontUtils.a.a()
                mViewScoreVs.typeface = FontUtils.a.a()
            }
        }
    }

    /**
     * Applies one visibility value to each view passed, in order.
     */
    private fun handleVisibility(visibility: Int, vararg views: View) {
        views.forEach {
            it.visibility = visibility
        }
    }

    /**
     * Uses the application context from AppContextHolder rather than the view's own context,
     * together with the shared options and a cross-fade transition.
     */
    private fun loadImage(imageView: ImageView, imgUrl: String?) {
        ImageLoader.a(AppContextHolder.c()).a(imgUrl)
            .a(mImageOptions)
            .a(BitmapTransitionOptions.withCrossFade())
            .a(imageView)
    }

    /**
     * 根据折叠状态调整队伍图标/vs/比分的右边距
     */
    fun adapterFoldableDevice(isFoldState: Boolean) {
        // Only the views of the layout chosen by mMatchStatus get new margins; the folded values
        // are smaller, for example 32 against 66 for the not-started guest logo and 34 against 84
        // for the guest score, each passed through BaseUtils.a.
        if (isFoldState) {
            if (mMatchStatus == STATUS_NOT_STARTED) {
                setViewMarginEnd(mIvUnstartGuestLogo, BaseUtils.a(AppContextHolder.c(), 32f))
                setViewMarginEnd(mTvUnstartVs, BaseUtils.a(AppContextHolder.c(), 12f))
                setViewMarginEnd(mIvUnstartHostLogo, BaseUtils.a(AppContextHolder.c(), 12f))
            } else {
                setViewMarginEnd(mTvGuestScore, BaseUtils.a(AppContextHolder.c(), 34f))
                setViewMarginEnd(mViewScoreVs, BaseUtils.a(AppContextHolder.c(), 14f))
                setViewMarginEnd(mTvHostScore, BaseUtils.a(AppContextHolder.c(), 14f))
            }
        } else {
            if (mMatchStatus == STATUS_NOT_STARTED) {
                setViewMarginEnd(mIvUnstartGuestLogo, BaseUtils.a(AppContextHolder.c(), 66f))
                setViewMarginEnd(mTvUnstartVs, BaseUtils.a(AppContextHolder.c(), 22f))
                setViewMarginEnd(mIvUnstartHostLogo, BaseUtils.a(AppContextHolder.c(), 22f))
            } else {
                setViewMarginEnd(mTvGuestScore, BaseUtils.a(AppContextHolder.c(), 84f))
                setViewMarginEnd(mViewScoreVs, BaseUtils.a(AppContextHolder.c(), 24f))
                setViewMarginEnd(mTvHostScore, BaseUtils.a(AppContextHolder.c(), 24f))
            }
        }
    }

    private fun setViewMarginEnd(view: View, marginEnd: Int = 0) {
        // Changes the view's existing params in place; the cast throws ClassCastException if the
        // view's params are not MarginLayoutParams.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = marginEnd
    }
}
