/*
 * Shows a bottom sheet where the user picks the news-detail font size on a seven-tick seek bar or
 * turns on following the system font scale, and stores both choices through
 * NewsDetailFontSizeHelper. Construction inflates the layout, wires the seek bar and the switch,
 * syncs them with the stored settings and registers with EventBus2, and dismiss unregisters. Each
 * change relabels the description from news_detail_font_size_array and rescales the sheet's own
 * text with setSmartTextScale as a preview. The sheet closes itself on a day/night event, or when
 * ConfigTracker reports a dark-mode change.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.sheet.VBottomSheetDialog
import com.torviria.widget.vgearseekbar.SeekbarChangeListener
import com.torviria.widget.vgearseekbar.SeekbarRange
import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.ktx.setSmartTextScale
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.findIndex
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils

import swipeback.ConfigTracker

import app.log.AppLog

import eventbus.EventBus2

import app.event.AppletCardSlotQ

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BottomSheetDialog弹出框
 */
class NewsDetailFontSizeSheetDialog(private val mContext: Context) : VBottomSheetDialog(mContext, true, { dialogInterface: DialogInterface -> dialogInterface.dismiss() }) {

    private val TAG = "NewsDetailFontSizeSheetDialog"
    private lateinit var dialogContentView: View
    private lateinit var mVLoadingMoveBoolButton: VLoadingMoveBoolButton
    private lateinit var mVGearSeekbarCompat: VGearSeekbarCompat
    private lateinit var mTvDesc:TextView

    init {

        initWindowView()

        // The isRegistered check skips a second registration. dismiss is the only place that
        // unregisters, so a sheet that is built but never dismissed stays subscribed.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    // The isShowing guard lets both the event handler and the configuration callback call this
    // without dismissing a sheet that is already closed.
    private fun dismissWindow() {
        if (isShowing) {
            this.dismiss()
        }
    }

    /**
     * 初始化布局
     */
    private fun initWindowView() {

        dialogContentView =
            LayoutInflater.from(mContext).inflate(R.layout.news_detail_fontsize_sheet_dialog, null) as ViewGroup

        ReflectUtils2.setNightMode(dialogContentView, 0)

        mVGearSeekbarCompat = dialogContentView.findViewById(R.id.vseekbar_font)
        mTvDesc = dialogContentView.findViewById(R.id.tv_size_desc)
        mVGearSeekbarCompat.init(true)
        // Seven ticks give levels 0 to 6, and each level indexes news_detail_font_size_array, so
        // that array needs at least seven entries.
        mVGearSeekbarCompat.setTickCount(7)
        this.mVGearSeekbarCompat.setOnSeekBarChangeListener(object : SeekbarChangeListener {
            override fun onProgressChanged(seekBar: SeekbarRange?, progress: Int, fromUser: Boolean) {
                AppLog.debugLegacy(TAG, "onProgressChanged progress:" + mVGearSeekbarCompat.getCurrentTickLevel() + "  fromUser:" + fromUser)

                mTvDesc.text =  mContext.resources.getStringArray(R.array.news_detail_font_size_array)[mVGearSeekbarCompat.getCurrentTickLevel()]

                // Only user drags persist anything. A drag saves the tick level as the font grade,
                // unchecks the follow-system switch and stores TYPE_SECOND, so a manual size
                // always turns following off.
                if (fromUser) {
                    AppLog.debugLegacy(TAG, "onProgressChanged change preference")
                    NewsDetailFontSizeHelper.setFontSizeGrade(mVGearSeekbarCompat.getCurrentTickLevel())
                    // mVLoadingMoveBoolButton is assigned further down in this method, so this
                    // branch relies on no user drag arriving before initWindowView returns.
                    mVLoadingMoveBoolButton.setChecked(false)
                    NewsDetailFontSizeHelper.setFollowSystem(MirafenSettingUris.TYPE_SECOND)
                    if (this@NewsDetailFontSizeSheetDialog::dialogContentView.isInitialized) {
                        dialogContentView.setSmartTextScale(
                            NewsDataManager.getFontScaleSize(
                                mVGearSeekbarCompat.currentTickLevel
                            )
                        )
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekbarRange?) {
                AppLog.debugLegacy(TAG, "onStartTrackingTouch progress:$seekBar")
            }

            override fun onStopTrackingTouch(seekBar: SeekbarRange?) {
                AppLog.debugLegacy(TAG, "onStopTrackingTouch progress:$seekBar")
            }
        })

        mVLoadingMoveBoolButton = dialogContentView.findViewById(R.id.vmb_font_follow_system)

        // Both controls are seeded from the stored follow-system value: TYPE_DEFAULT means follow
        // the system scale, and any other value means use the saved grade. The switch is checked
        // before its listener is attached.
        setFontSizeViewStatus(NewsDetailFontSizeHelper.getFollowSystem() == MirafenSettingUris.TYPE_DEFAULT)
        mVLoadingMoveBoolButton.setChecked(NewsDetailFontSizeHelper.getFollowSystem() == MirafenSettingUris.TYPE_DEFAULT)
        mVLoadingMoveBoolButton.setCompatCheckedChangedListener(object :
            VLoadingMoveBoolButton.OnCompatCheckedChangeListener {
            override fun onCheckedChanged(
                vLoadingMoveBoolButton: VLoadingMoveBoolButton?,
                isChecked: Boolean
            ) {
                AppLog.debugLegacy(TAG, "isChecked=$isChecked")
                // Switching on stores TYPE_DEFAULT and snaps the seek bar to the system scale.
                // Switching off stores TYPE_SECOND and restores the saved grade.
                if (isChecked) {
                    NewsDetailFontSizeHelper.setFollowSystem(MirafenSettingUris.TYPE_DEFAULT)
                } else {
                    NewsDetailFontSizeHelper.setFollowSystem(MirafenSettingUris.TYPE_SECOND)
                }
                setFontSizeViewStatus(isChecked)
            }
        })

        val configuration = mContext.resources.configuration
        fitLayoutByFoldState(ScreenUtils.isInnerScreenByFoldable(configuration))
        ConfigurationObserver.create(dialogContentView, object : ConfigurationCallback {
            // Keeps the configuration from creation, so that updateDarkMode can compare each new
            // configuration against it. A true result dismisses the sheet.
            var foldableHelper = ConfigTracker(mContext.resources.configuration)
            override fun onNightModeChanged() {

            }

            override fun onConfigurationChanged(newConfig: Configuration) {
                val changeModeResult = foldableHelper.updateDarkMode(newConfig)
                if (changeModeResult) {
                    dismissWindow()
                }
            }
        })

        setContentView(dialogContentView)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 根据是否跟随系统字体 设置档位与描述
     */
    private fun setFontSizeViewStatus(isFollowSystemFont: Boolean) {
        if (isFollowSystemFont) {
            AppLog.debugLegacy(TAG, "followSystem:true")
            // findIndex maps the current system fontScale to an index in
            // NewsConstant.sSysFontLevel, and that index is used directly as the tick level.
            val index = NewsConstant.sSysFontLevel.findIndex(
                mContext.resources.configuration.fontScale, mContext
            )
            mVGearSeekbarCompat.setCurrentTickLevel(index, false)
        } else {
            AppLog.debugLegacy(TAG, "followSystem:false")
            mVGearSeekbarCompat.setCurrentTickLevel(NewsDetailFontSizeHelper.getFontSizeGrade(), false)
        }
        mTvDesc.text =  mContext.resources.getStringArray(R.array.news_detail_font_size_array)[mVGearSeekbarCompat.getCurrentTickLevel()]
        // The preview scale comes from the tick level just set, so both branches go through the
        // same NewsDataManager mapping.
        if (::dialogContentView.isInitialized) {
            dialogContentView.setSmartTextScale(
                NewsDataManager.getFontScaleSize(
                    mVGearSeekbarCompat.currentTickLevel
                )
            )
        }
    }

    private fun fitLayoutByFoldState(isInnerScreenByFoldable: Boolean) {
    }

    // super.dismiss runs first, and then the subscription is dropped, so later day/night events no
    // longer reach this instance.
    override fun dismiss() {
        super.dismiss()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    /**
     * 日夜模式切换时关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayNightChange(msg: AppletCardSlotQ?) {
        // The AppletCardSlotQ payload is not read: receiving the event at all closes the sheet,
        // and MAIN mode delivers it on the main thread.
        AppLog.debugLegacy(TAG, "on day night mode change")
        dismissWindow()
    }
}
