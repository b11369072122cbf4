/*
 * Shows a detail page for one provider picked by a cpId carried in a view intent, and lets the
 * user subscribe to it or unsubscribe from it. onCreate builds the views, reads the id, fills a
 * CpInfo from it, shows that data, then reads a stored integer switch to set the button state.
 * onNewIntent repeats the fill, show and read steps. A button click flips the in-memory flag,
 * writes the same preference, restyles the button, posts a CpSubscribeEvent on the default
 * EventBus and sends a report event.
 */
package com.vivo.hiboard.settings.cpaccountbind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.vivo.common.BbkTitleView
import com.vivo.mirafen.BaseActivity
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.ReportManager
import com.vivo.hiboard.basemodules.message.CpSubscribeEvent
import app.util3.NavBarManager
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils
import com.vivo.hiboard.basemodules.util.SwitchConstants
import com.vivo.hiboard.common.view.ViewUtils
import com.vivo.hiboard.common.log.HiLogger
import com.bumptech.glide.Glide as ImageLoader
import com.vivo.hiboard.typography.FontHolder
import com.vivo.mirafen.settings.SettingApplication
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.vivowidget.AnimButton

import org.greenrobot.eventbus.EventBus

/**
 * Every lateinit view below is assigned in initViews, so it must run before any refresh or click
 * handling.
 */
class CpLocalAccountBindAcitivity : BaseActivity(), View.OnClickListener {

    companion object {

        private val TAG = "CpLocalAccountBindAcitivity"

        private val STATE_ON = "1"

        private val STATE_OFF = "2"
    }

    lateinit var mIvCpIcon: CustomRoundImageView

    lateinit var mTvCpTitle: TextView

    lateinit var mIvPre: ImageView

    lateinit var mTvServiceIntroduction: TextView

    lateinit var mAboutService: TextView

    lateinit var mDeveloperInfoTag: TextView

    lateinit var mTvServiceDeveloperContainer: View

    lateinit var mTvDeveloperInfo: TextView

    lateinit var mBtnSubscribe: AnimButton

    /**
     * Rebuilt by initCpInfo on every create and new intent; read only by refreshCpViews.
     */
    lateinit var mDalneNiaInfo: CpInfo

    /**
     * In-memory copy of the stored switch; it decides whether a click subscribes or unsubscribes.
     */
    private var mSubscribed = false

    private var mSeparateView: View? = null

    private var mScroller: ScrollView? = null

    /**
     * Starts as "", may become null when the view intent's query has no cpId, and is sent as-is in
     * events and reports.
     */
    private var mCpId: String? = ""

    override fun setContentView() {
        setContentView(R.layout.cp_account_bind_activity_layout)
    }

    override fun onClick(v: View?) {
        if (v == null) {
            HiLogger.e(TAG, "view is null")
            return
        }
        if (v.id == R.id.cp_account_binding_btn_subscribe) {
            HiLogger.d(TAG, "click subscribe btn")
            // The report carries the label the user tapped, which is the label from before the
            // toggle: a subscribed state sends the "subscribed" text.
            if (mSubscribed) {
                unsubscribe()
                reportSubscribeClick(getString(R.string.subscribed))
            } else {
                subscribe()
                reportSubscribeClick(getString(R.string.subscribe_at_once))
            }
        } else {
            HiLogger.d(TAG, "click other view")
        }
    }

    /**
     * The two flags are set before the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isChangeToNoTitleBar = true
        isFullScreen = false
        super.onCreate(savedInstanceState)
        initViews()
        if (intent != null) {
            mCpId = getCpIdFromIntent(intent)
            // TextUtils.isEmpty is true for both null and "", so the later mCpId!! in initCpInfo
            // is only reached with a real id.
            if (TextUtils.isEmpty(mCpId)) {
                HiLogger.d(TAG, "cpId is empty, finish activity")
                // If finish throws, the method still returns without touching the uninitialized
                // CpInfo.
                try {
                    finish()
                } catch (e: Exception) {
                    return
                }
                return
            }
            initCpInfo()
            refreshCpViews()
            // The switch is read from one fixed preference key whatever the cpId is, so every
            // provider shows the same subscribe state.
            mSubscribed = (SwitchConstants.SWITCH_ON ==
                    PrefsUtils.getIntPreference(this,
                            "mirafen_setting_prefs",
                            "recommend_morning_news_switch"))
            refreshSubscribeState(mSubscribed)
        } else {
            HiLogger.e(TAG, "on create, intent is null, finish")
            finish()
        }
    }

    /**
     * Views are looked up first because adjustLayoutForNavBar, called last, reads the scroller's
     * and button's layout params.
     */
    private fun initViews() {
        val titleBar = findViewById<BbkTitleView>(R.id.cp_account_bind_bbk_title)
        titleBar.setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK)
        titleBar.showLeftButton()
        titleBar.setCenterText(getString(R.string.detail))
        titleBar.setLeftButtonClickListener {
            finish()
        }
        mIvCpIcon = findViewById(R.id.cp_account_binding_cp_icon)
        mIvCpIcon.foreground = getDrawable(R.drawable.cp_bind_icon_foreground)
        mTvCpTitle = findViewById(R.id.cp_account_binding_cp_title);
        mIvPre = findViewById(R.id.cp_account_binding_iv_pre)
        mTvServiceIntroduction = findViewById(R.id.cp_account_binding_tv_introduction_info)
        mTvServiceDeveloperContainer = findViewById(R.id.cp_account_binding_developer_container)
        mTvDeveloperInfo = findViewById(R.id.cp_account_binding_tv_developer_info)
        mAboutService = findViewById(R.id.cp_account_bind_activity_about_service)
        mDeveloperInfoTag = findViewById(R.id.cp_account_bind_activity_developer_info_tag)
        mBtnSubscribe = findViewById(R.id.cp_account_binding_btn_subscribe)
        // The button starts with the highlight background, which matches the unsubscribed look
        // until refreshSubscribeState restyles it.
        mBtnSubscribe.background = ButtonDrawableUtils.getHighlightBackground(this as Context)
        mBtnSubscribe.setOnClickListener(this)
        ViewUtils.setNightMode(mBtnSubscribe, 0)
        ViewUtils.setNightMode(findViewById<View>(R.id.divider), 0)
        FontHolder.INSTANCE.setFontWeight(mAboutService, 60)
        FontHolder.INSTANCE.setFontWeight(mDeveloperInfoTag, 60)
        FontHolder.INSTANCE.setFontWeight(mTvServiceIntroduction, 55)
        FontHolder.INSTANCE.setFontWeight(mTvDeveloperInfo, 55)
        FontHolder.INSTANCE.setFontWeight(mBtnSubscribe, 80)
        var view = findViewById<View>(R.id.cp_account_binding_cp_state_container)
        // The provider state container is always hidden on this page.
        view.visibility = View.GONE
        mSeparateView = findViewById(R.id.cp_account_bind_activity_separate)
        mScroller = findViewById(R.id.cp_account_bind_activity_scroller)
        ButtonDrawableUtils.applyButtonStyle(mBtnSubscribe, this)
        adjustLayoutForNavBar()
    }

    // Bottom margins of the scroller and the button depend on the layout style and the navigation bar.
    private fun adjustLayoutForNavBar() {
        var layoutParamsForScrollView = mScroller?.layoutParams as RelativeLayout.LayoutParams
        var subscribeMarginParams = mBtnSubscribe.layoutParams as LinearLayout.LayoutParams
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            mSeparateView?.visibility = View.GONE
            // With the navigation bar on, its height is taken off the reserved bottom space. For
            // example, a 100 px container dimension and a 48 px bar leave a 52 px bottom margin.
            if (NavBarManager.getInstance(this).isNavBarOn()) {
                layoutParamsForScrollView.setMargins(0, 0,
                    0, resources.getDimension(R.dimen.bottom_anim_button_container_nav_height).toInt() -
                        NavBarManager.getInstance(this).getNavBarHeight())
                subscribeMarginParams.setMargins(resources.getDimension(R.dimen.dp_48).toInt(),
                    resources.getDimension(R.dimen.dp_20).toInt(),
                    resources.getDimension(R.dimen.dp_48).toInt(),
                    resources.getDimension(R.dimen.bottom_anim_button_container_nav_margin_bottom).toInt() -
                            NavBarManager.getInstance(this).getNavBarHeight())
            } else {
                layoutParamsForScrollView.setMargins(0, 0, 0,
                    resources.getDimension(R.dimen.bottom_anim_button_container_height).toInt())
                subscribeMarginParams.setMargins(resources.getDimension(R.dimen.dp_48).toInt(),
                    resources.getDimension(R.dimen.dp_20).toInt(),
                    resources.getDimension(R.dimen.dp_48).toInt(),
                    resources.getDimension(R.dimen.dp_28).toInt())
            }
        } else {
            // Before OS 13 the separator stays visible and both margins are fixed.
            mSeparateView?.visibility = View.VISIBLE
            layoutParamsForScrollView.setMargins(0, 0, 0, resources.getDimension(R.dimen.dp_63).toInt())
            subscribeMarginParams.setMargins(0,
                resources.getDimension(R.dimen.dp_11).toInt(),
                0,
                resources.getDimension(R.dimen.dp_11).toInt())
        }
        mScroller?.layoutParams = layoutParamsForScrollView
        mBtnSubscribe.layoutParams = subscribeMarginParams
    }

    /**
     * Only the view data and switch state are refreshed here; the layout margins set in initViews
     * are not recomputed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        HiLogger.d(TAG, "on new intent")
        if (intent != null) {
            setIntent(intent)
            getCpIdFromIntent(intent)
            initCpInfo()
            refreshCpViews()
            mSubscribed = (SwitchConstants.SWITCH_ON ==
                    PrefsUtils.getIntPreference(this,
                            "mirafen_setting_prefs",
                            "recommend_morning_news_switch"))
            refreshSubscribeState(mSubscribed)
        } else {
            HiLogger.e(TAG, "on new intent, intent is null, finish")
            finish()
        }
    }

    private fun initCpInfo() {
        // Fields not set below keep the CpInfo defaults: -1 for both drawable ids and empty
        // strings for the texts.
        mDalneNiaInfo = CpInfo(mCpId!!)
        when (mCpId) {
            "recommend_morning_news_switch" -> {
                mDalneNiaInfo.cpId = mCpId!!
                mDalneNiaInfo.iconUrl = R.drawable.cp_morning_express_icon
                mDalneNiaInfo.cpTitle = getString(R.string.morning_news)
                mDalneNiaInfo.preImg = R.drawable.morning_cp_bind_pre_new
                mDalneNiaInfo.serviceIntroduction = getString(R.string.morning_service_introduction)
                mDalneNiaInfo.unSubscribeContent = getString(R.string.morning_unsubstribe_dialog_content)
                mDalneNiaInfo.developerInfo = getString(R.string.vivo_official_service)
            }
        }
    }

    private fun refreshCpViews() {
        if (mDalneNiaInfo == null) {
            HiLogger.e(TAG, "cp info is null")
        }
        // Texts are set directly, and the icon and preview are loaded through Glide from drawable
        // resource ids.
        mTvCpTitle.text = mDalneNiaInfo.cpTitle
        mTvServiceIntroduction.text = mDalneNiaInfo.serviceIntroduction
        mTvDeveloperInfo.text = mDalneNiaInfo.developerInfo
        ImageLoader.with(this).load(mDalneNiaInfo.iconUrl).into(mIvCpIcon)
        ImageLoader.with(this).load(mDalneNiaInfo.preImg).into(mIvPre)
    }

    /**
     * Subscribed shows the plain button, using a fixed night drawable and color in night mode or
     * the normal drawable with text color index 0 otherwise. Unsubscribed shows the highlight
     * drawable with text color index 1.
     */
    private fun refreshSubscribeState(subscribed: Boolean) {
        HiLogger.d(TAG, "refresh subscribe state")
        if (subscribed) {
            mBtnSubscribe.setText(getString(R.string.subscribed))
            if (ThemeManager.getInstance().isNightMode()) {
                mBtnSubscribe.background = ResourcesCompat.getDrawable(resources, R.drawable.round_both_end_bg_btn_bg_night, null)
                mBtnSubscribe.setTextColor(ResourcesCompat.getColor(resources, R.color.color_C5C6C7, null))
            } else {
                mBtnSubscribe.setTextColor(ButtonDrawableUtils.getTextColor(this as Context, 0))
                mBtnSubscribe.background = ButtonDrawableUtils.getNormalBackground(this as Context)
            }

        } else {
            mBtnSubscribe.setText(getString(R.string.subscribe_at_once))
            mBtnSubscribe.background = ButtonDrawableUtils.getHighlightBackground(this as Context)
            mBtnSubscribe.setTextColor(ButtonDrawableUtils.getTextColor(this as Context, 1))
        }
    }

    /**
     * The button is restyled before the preference is written and the event is posted, so the UI
     * changes even if later steps fail.
     */
    private fun subscribe() {
        HiLogger.d(TAG, "subscribe")
        mSubscribed = true
        refreshSubscribeState(mSubscribed)
        PrefsUtils.putIntPreference(SettingApplication.getApplication(), "mirafen_setting_prefs", "recommend_morning_news_switch", SwitchConstants.SWITCH_ON)
        // Listeners receive the current mCpId with true for subscribe; unsubscribe sends false.
        EventBus.getDefault().post(CpSubscribeEvent(mCpId, true))
    }

    private fun unsubscribe() {
        HiLogger.d(TAG, "unsubscribe")
        mSubscribed = false
        // Here the preference is written before the restyle. A toast confirms the change before
        // the event is posted.
        PrefsUtils.putIntPreference(SettingApplication.getApplication(), "mirafen_setting_prefs", "recommend_morning_news_switch", SwitchConstants.SWITCH_OFF)
        refreshSubscribeState(mSubscribed)
        ToastUtils.showToast(this, getString(R.string.unsubscribe_success), 0)
        EventBus.getDefault().post(CpSubscribeEvent(mCpId, false))
    }


    /**
     * Only ACTION_VIEW intents with data are read. For example, data whose query has
     * cpId=recommend_morning_news_switch returns that id, and data without the parameter returns
     * null.
     */
    private fun getCpIdFromIntent(intent: Intent) : String? {
        HiLogger.d(TAG, "get query params")
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            intent.data?.run {
                HiLogger.d(TAG, getQueryParameter("cpId"))
                return getQueryParameter("cpId")
            }
        }
        HiLogger.d(TAG, "data is empty")
        // Any other action, or a view intent with no data, gives "", which onCreate treats as
        // empty and finishes.
        return ""
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    /**
     * Each click sends one event with the provider id under cp_name and the tapped label under
     * button.
     */
    private fun reportSubscribeClick(operation: String) {
        val params: MutableMap<String, String?> = mutableMapOf()
        params["cp_name"] = mCpId
        params["button"] = operation
        ReportManager.getInstance().reportEvent(0, 0, "110|001|01|035", params)
    }

    /**
     * iconUrl and preImg hold drawable resource ids that are passed straight to Glide; -1 marks
     * them as unset. unSubscribeContent is filled for the known provider, but refreshCpViews does
     * not display it.
     */
    data class CpInfo(var cpId: String, var iconUrl: Int = -1, var cpTitle: String? = "", var preImg: Int = -1,
                 var serviceIntroduction: String? = "", var developerInfo: String? = "",
                 var unSubscribeContent: String? = "", var unAuthorizeContent: String? = "") {
    }
}
