package com.vivo.hiboard.mine

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import net.sydalor.SimpleCallback
import com.torviria.core.blur.ScrollBlurListener
import com.torviria.core.blur.NestedScrollViewBlurHelper
import com.torviria.core.utils.CanvasUtils
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.toolbar.VToolbar
import com.tencent.mmkv.MMKV
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.BaseNoTitleFragmentActivity
import com.vivo.mirafen.basemodules.bigdata.NewsGlobalConfig
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.login.LoginHelper
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.mine.bean.AccountInfo
import com.vivo.hiboard.network.HttpManager
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.datacenter.MainNewsDataManager
import com.vivo.mirafen.news.info.FollowNumBean
import com.vivo.mirafen.news.info.RedDotBean
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.util.BlurStyleHelper
import com.vivo.mirafen.util.CommonUtils
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter
import display.dimenToPixelSize
import app.environment.EnvironmentInfo
import app.event.AppletShownFlagState
import app.event.AppletTitleState
import event.FollowNumbersChangeEvent
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import eventbus.EventBus2
import app.threading.ExecutorHelper
import app.imageloader.ImageLoaderFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.log.AppLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class MineCenterActivity : BaseNoTitleFragmentActivity(), View.OnClickListener, ScrollBlurListener {

    private val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("mmkv_account_data", MMKV.MULTI_PROCESS_MODE)
    }

    private lateinit var root: ViewGroup
    private lateinit var titleView: VToolbar
    private lateinit var userAccountLayout: ViewGroup
    private lateinit var userIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var userSign: TextView
    private lateinit var toMessageView: View
    private lateinit var messageDotView: View
    private lateinit var messageIcon: ImageView
    private lateinit var toSettingView: FrameLayout
    private lateinit var settingIcon: ImageView
    private lateinit var followView: View
    private lateinit var mineFollowView: TextView
    private lateinit var tvFollowNum: TextView
    private lateinit var arrowImg1: ImageView
    private lateinit var arrowImg2: ImageView
    private lateinit var headerImg: ImageView
    private lateinit var vpReadHistory: ViewGroup

    // 0-未知状态，1-已登录，2-未登录
    private var loginState = 0

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var readHistoryTitle: TextView
    private lateinit var historyView: View
    private lateinit var collectView: View
    private lateinit var shareView: View
    private lateinit var commentView: View
    private lateinit var likeView: View
    private lateinit var tvHistory: TextView
    private lateinit var tvCollect: TextView
    private lateinit var tvShare: TextView
    private lateinit var tvComment: TextView
    private lateinit var tvLike: TextView

    private lateinit var nestedScrollLayout: NestedScrollLayout
    private lateinit var scrollView: NestedScrollView
    private var blurHelper: NestedScrollViewBlurHelper? = null

    private var pictureMode: Int = 1

    private var lastUiMode: Int = 0

    private var showRedDot = false
    private var unreadCount = -1L

    private var cornerRadius = 0f

    private var lastClickTime = 0L

    private var followNumChanged: Boolean = false

    private var mLastIsNightModeWhenChangeUI = -1

    companion object {
        private const val TAG = "MineFollowActivity"
        private const val NEWS_SETTING_PACKAGE_NAME = "com.vivo.mirafen"
        private const val NEWS_SETTING_ACTIVITY_NAME = "com.vivo.mirafen.settings.NewsSettingActivity"
        private const val SUBSCRIBE_SOURCE = "7"
    }

    class AccountInfoCallback : SimpleCallback<AccountInfo>()

    class FollowNumCallback : SimpleCallback<BaseResult<FollowNumBean>>()

    class RedDotCallback : SimpleCallback<BaseResult<RedDotBean>>()

    private fun updateUserInfoFromCache() {
        val icon = mmkv.decodeString("user_login_icon", "")
        val nickname = mmkv.decodeString("user_login_nickname", "")
        val sign = mmkv.decodeString("user_login_sign", "")
        val account = mmkv.decodeString("user_login_account", "")
        if (!TextUtils.isEmpty(nickname)) {
            userName.text = nickname
        }
        if (!TextUtils.isEmpty(account)) {
            userSign.text = getString(R.string.news_mine_center_user_account, account)
        } else if (!TextUtils.isEmpty(sign)) {
            userSign.text = sign
        }
        if (!TextUtils.isEmpty(icon)) {
            ImageLoaderFactory.createImageLoader(this)
                .load(icon)
                .placeholder(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
                .error(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
                .clear().into(userIcon)
        }
        // 缓存数据都为空时，显示部分隐藏的账号用户名
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(nickname) && TextUtils.isEmpty(account) && TextUtils.isEmpty(sign)) {
            var vivoToken = AccountManager.getInstance().getUserName()
            if (!TextUtils.isEmpty(vivoToken) && vivoToken.length > 7) {
                val hideString = vivoToken.substring(3, 7)
                vivoToken = vivoToken.replace(hideString, "****")
            }
            userName.text = vivoToken
            userSign.setText(R.string.user_account_title_slogon)
        }
    }

    private fun updateUserInfo(accountInfo: AccountInfo) {
        val spIcon = mmkv.decodeString("user_login_icon", "")
        val spNickName = mmkv.decodeString("user_login_nickname", "")
        val spSign = mmkv.decodeString("user_login_sign", "")
        val spAccount = mmkv.decodeString("user_login_account", "")
        if (TextUtils.equals(accountInfo.getNickName(), spNickName) &&
            TextUtils.equals(accountInfo.getSmallAvatar(), spIcon) &&
            TextUtils.equals(accountInfo.getSignature(), spSign) &&
            TextUtils.equals(AccountManager.getInstance().getUserAccount(), spAccount)
        ) {
            AppLog.debug(TAG, "server user data is equals local data")
        } else {
            AppLog.debug(TAG, "server user data is not equals local data，so update to local presharefres")
            mmkv.encode("user_login_icon", accountInfo.getSmallAvatar())
            mmkv.encode("user_login_nickname", accountInfo.getNickName())
            mmkv.encode("user_login_sign", accountInfo.getSignature())
            mmkv.encode("user_login_account", AccountManager.getInstance().getUserAccount())
            if (TextUtils.isEmpty(accountInfo.getNickName())) {
                if (TextUtils.isEmpty(spIcon) && TextUtils.isEmpty(spNickName) && TextUtils.isEmpty(spSign)) {
                    var vivoToken = AccountManager.getInstance().getUserName()
                    if (!TextUtils.isEmpty(vivoToken) && vivoToken.length > 7) {
                        val hideString = vivoToken.substring(3, 7)
                        vivoToken = vivoToken.replace(hideString, "****")
                    }
                    userName.text = vivoToken
                }
            } else {
                userName.text = accountInfo.getNickName()
            }

            if (!TextUtils.isEmpty(AccountManager.getInstance().getUserAccount())) {
                userSign.text = getString(R.string.news_mine_center_user_account, AccountManager.getInstance().getUserAccount())
            } else if (!TextUtils.isEmpty(accountInfo.getSignature())) {
                userSign.text = accountInfo.getSignature()
            } else {
                userSign.setText(R.string.user_account_title_slogon)
            }

            ImageLoaderFactory.createImageLoader(this)
                .load(accountInfo.getSmallAvatar())
                .placeholder(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
                .error(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
                .clear().into(userIcon)
        }
    }

    private fun gotoMineFollow() {
        LoginHelper.checkLogin(this) { success ->
            if (!success) {
                return@checkLogin
            }
            val intent = Intent()
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.follow.activity.MineFollowActivity")
            intent.putExtra("picture_mode", pictureMode)
            NewsDataManager.getInstance().addNewsIntentFlag(this, getIntent())
            NewsDataManager.getInstance().startToActivity(intent, this, -1, "")
        }
    }

    private fun gotoReadHistory(tab: Int) {
        AppLog.debug(TAG, "mine history onClick")
        LoginHelper.checkLogin(this) { success ->
            if (!success) {
                return@checkLogin
            }
            val intent = Intent().apply {
                setClassName("com.vivo.mirafen", "com.vivo.mirafen.mine.NewsMineActivity")
                putExtra("origin", 1)
                putExtra("picture_mode", pictureMode)
                putExtra("index", tab)
            }
            NewsDataManager.getInstance().startToActivity(intent, this, -1, "")
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun initBlurHelper() {
        val contentView = findViewById<ViewGroup>(R.id.content_view)
        BlurStyleHelper.attachToolbarPadding(contentView, root, titleView)
        titleView.bringToFront()
        //默认开启系统OS背景色
        titleView.setUseVToolbarOSBackground(true)
        scrollView = findViewById(R.id.nested_scroll_view)
        blurHelper = NestedScrollViewBlurHelper()
        blurHelper?.f(1.0f)

        titleView.setVToolbarBlureAlpha(0.0f)
        nestedScrollLayout.setAllowedListenOutOfChild(true)
        nestedScrollLayout.setNestedListener(object : NestedScrollListenerAdapter() {
            override fun OnTransContent(transYRatio: Float) {
                AppLog.debug(TAG, "OnTransContent() v = $transYRatio")
                val bottomBarHeight: Int = nestedScrollLayout.getChildBottomPadding()
                blurHelper?.a(transYRatio, bottomBarHeight, this@MineCenterActivity)
            }

            override fun OnFlingOverScrollStart() {
            }

            override fun OnFlingOverScrollEnd() {
            }

            override fun OnScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                AppLog.debug(TAG, "OnScrollChange() i1 = $scrollY")
                blurHelper?.d(scrollView, titleView, null, false, this@MineCenterActivity)
            }

            override fun OnUserInterruptScroll() {
            }
        })
    }

    private fun reportButtonClick(buttonName: String) {
        val params = HashMap<String, String>()
        params["button_name"] = buttonName
        VivoDataReporter.getInstance().reportChecked(1, 0, "35|140|1|10", params)
    }

    private fun requestFollowNum() {
        if (!AccountManager.getInstance().isLogin()) {
            tvFollowNum.text = "0"
            return
        }
        if (!SubscribeManager.isFollowSwitchOpen()) {
            AppLog.debug(TAG, "subscribe switch is close, requestFollowNum return")
            return
        }
        HttpManager.getInstance().post("browser_subscribe", "client/author/getSubscribeCount.do").setEnvironment("release")
            .setParams(buildFollowNumParams(application).toMutableMap().apply {
                put("requestFrom", SUBSCRIBE_SOURCE)
                put("businessSourceCode", NewsGlobalConfig.getInstance().getUserRecSource())
            })
            .toObservable(FollowNumCallback())
            .subscribe(object : Observer<BaseResult<FollowNumBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: BaseResult<FollowNumBean>) {
                    val data = result.data ?: return
                    tvFollowNum.text = data.count.toString()
                }

                override fun onError(e: Throwable) {
                    tvFollowNum.text = "0"
                }

                override fun onComplete() {}
            })
    }

    private fun requestRedDot() {
        HttpManager.getInstance().get("browser_article", "article/unreadCount.do").setEnvironment("release")
            .setParams(buildRedDotParams(application))
            .toObservable(RedDotCallback())
            .subscribe(object : Observer<BaseResult<RedDotBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: BaseResult<RedDotBean>) {
                    val data = result.data ?: return
                    unreadCount = (data.getReplyUnreadNum() + data.getLikesUnreadNum()).toLong()
                    val showRedDot = unreadCount > 0L
                    if (showRedDot) {
                        messageDotView.visibility = View.VISIBLE
                    } else {
                        messageDotView.visibility = View.INVISIBLE
                    }
                    if (this@MineCenterActivity.showRedDot == showRedDot) {
                        return
                    } else {
                        this@MineCenterActivity.showRedDot = showRedDot
                    }

                    // 更新无障碍
                    updateMessageAccessibility()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    private fun setViewMargins(view: View, start: Int, end: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.marginStart = start
            layoutParams.marginEnd = end
            view.layoutParams = layoutParams
        }
    }

    private fun updateMessageAccessibility() {
        if (messageDotView.visibility == View.VISIBLE) {
            AccessibilityUtils.setAccessibilityClassName(
                toMessageView,
                null,
                this@MineCenterActivity.applicationContext.getString(R.string.talkback_news_button) + " " + this@MineCenterActivity.applicationContext.getString(R.string.news_have_new_message_talkback)
            )
        } else {
            AccessibilityUtils.setAccessibilityClassName(toMessageView, Button::class.java.name, null)
        }
    }

    private fun getCornerRadius(): Float {
        return cornerRadius
    }

    internal class RoundedOutlineProvider(private val activity: MineCenterActivity) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            if (CanvasUtils.isNewUiStyle()) {
                val roundRadius: Int = VThemeIconUtils.k(activity, 100, true)
                if (com.torviria.core.utils.SmoothCornerUtils.s(view.width, view.height, roundRadius.toFloat())) {
                    // 添加G2圆角
                    com.torviria.core.utils.SmoothCornerUtils.v(outline, 0, 0, view.width, view.height, roundRadius.toFloat())
                } else {
                    outline.setRoundRect(0, 0, view.width, view.height, activity.getCornerRadius())
                }
            } else {
                outline.setRoundRect(0, 0, view.width, view.height, activity.getCornerRadius())
            }
        }
    }

    private fun updateBackgrounds() {
        val isG2 = SystemPropertyUtil2.isSupportG2()
        if (isG2) {
            val topRadius = VThemeIconUtils.k(this, 100, true)
            val topRoundDrawableSetting = VRoundedCornerDrawable()
            topRoundDrawableSetting.setDrawG2RoundRectRadii(true)
            topRoundDrawableSetting.setColor(getColor(R.color.news_mine_center_mine_follow_color_selector_default_bg))
            topRoundDrawableSetting.setCornerRadii(topRadius, true, true, true, true)
            followView.background = topRoundDrawableSetting
        } else {
            followView.background = ContextCompat.getDrawable(this, R.drawable.news_mine_center_mine_follow_color_selector)
        }
        vpReadHistory.post {
            vpReadHistory.outlineProvider = RoundedOutlineProvider(this)
            vpReadHistory.clipToOutline = true
        }
        vpReadHistory.background = ContextCompat.getDrawable(this, R.drawable.news_mine_center_read_history_card_bg)
    }

    private fun openNewsSetting() {
        try {
            val intent = Intent()
            intent.putExtra("news_setting_origin", "3")
            if (ScreenUtils.isFoldableDevice()) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            intent.setClassName(NEWS_SETTING_PACKAGE_NAME, NEWS_SETTING_ACTIVITY_NAME)
            NewsDataManager.getInstance().startToActivity(intent, this, -1, "")
        } catch (e: ActivityNotFoundException) {
            AppLog.errorWithThrowable(TAG, "start card setting activity fail", e)
        }
    }

    private fun toNewsMessagePage() {
        LoginHelper.checkLogin(this) { success ->
            if (!success) {
                return@checkLogin
            }
            val intent = Intent()
            intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.newsmessage.NewsMessageActivity")
            intent.putExtra("picture_mode", pictureMode)
            NewsDataManager.getInstance().addNewsIntentFlag(this, intent)
            NewsDataManager.getInstance().startToActivity(intent, this, -1, "")
        }
    }

    /**
     * 刷新账户状态
     */
    private fun refreshAccountState() {
        if (isFinishing || isDestroyed) {
            return
        }

        // 已登录 并且 用户仍旧登录 则不处理
        if (loginState == 1 && AccountManager.getInstance().isLogin()) {
            return
        }

        // 未登录 并且 用户仍旧未登录 则不处理
        if (loginState == 2 && !AccountManager.getInstance().isLogin()) {
            return
        }

        if (AccountManager.getInstance().isLogin()) {
            loginState = 1
            updateUserInfoFromCache()

            HttpManager.getInstance().post("smartboard", "app/account/info").setEnvironment("release")
                .addParam("openId", AccountManager.getInstance().getOpenId())
                .encrypt(true)
                .bindToActivity(this)
                .toObservable(AccountInfoCallback())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AccountInfo> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(accountInfo: AccountInfo) {
                        updateUserInfo(accountInfo)
                    }

                    override fun onError(e: Throwable) {
                        AppLog.error(TAG, "onError e:$e")
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            loginState = 2
            AppLog.debug(TAG, "user offline default params")
            userName.setText(R.string.user_account_title_default)
            userSign.setText(R.string.user_account_title_slogon)
            userIcon.setImageResource(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
        }
    }

    private fun initView() {
        root = findViewById(R.id.root)
        nestedScrollLayout = findViewById(R.id.nested_scroll_layout)
        vpReadHistory = findViewById(R.id.vp_read_history)
        ReflectUtils2.setNightMode(root, 0)

        arrowImg1 = findViewById(R.id.arrow_image1)
        arrowImg2 = findViewById(R.id.arrow_image2)
        if (NightModeManager.getInstance().isNightMode()) {
            arrowImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow_dark))
            arrowImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow_dark))
        } else {
            arrowImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow))
            arrowImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow))
        }

        headerImg = findViewById(R.id.header_img)

        titleView = findViewById(R.id.bbk_title_normal)
        titleView.setTitle(getString(R.string.news_tab_layout_mine))
        titleView.setNavigationIcon(3859)
        titleView.setNavigationOnClickListener { view -> onNavigationClick(view) }

        // 使用自定义menu
        val rightMenuId = titleView.addMenuView(LayoutInflater.from(this).inflate(R.layout.news_toolbar_mine_center_right_layout, null))
        var rightMenuItem = titleView.getMenuItemView(rightMenuId)
        if (rightMenuItem != null) {
            messageIcon = rightMenuItem.findViewById(R.id.message_icon)
            toMessageView = rightMenuItem.findViewById(R.id.menuMessage)
            messageDotView = rightMenuItem.findViewById(R.id.iv_message_red_dot)
            messageDotView.visibility = if (showRedDot) View.VISIBLE else View.INVISIBLE
            toSettingView = rightMenuItem.findViewById(R.id.menuSetting)
            settingIcon = rightMenuItem.findViewById(R.id.setting_icon)
            toMessageView.setOnClickListener(this)
            toSettingView.setOnClickListener(this)
            updateMessageAccessibility()
            AccessibilityUtils.setAccessibilityClassName(toSettingView, Button::class.java.name, null)
        }

        userAccountLayout = findViewById(R.id.user_account_layout)
        userIcon = findViewById(R.id.user_icon)
        userName = findViewById(R.id.user_name)
        userSign = findViewById(R.id.user_sign)

        followView = findViewById(R.id.follow)

        // 隐藏关注列表
        if (SubscribeManager.isFollowSwitchOpen()) {
            followView.visibility = View.VISIBLE
        } else {
            followView.visibility = View.GONE
        }

        followView.post { adjustHeaderHeight() }
        mineFollowView = findViewById(R.id.mine_follow)
        tvFollowNum = findViewById(R.id.tv_follow_num)
        if (!AccountManager.getInstance().isLogin()) {
            tvFollowNum.text = "0"
        }

        readHistoryTitle = findViewById(R.id.read_history)
        historyView = findViewById(R.id.history)
        collectView = findViewById(R.id.collect)
        shareView = findViewById(R.id.share)
        commentView = findViewById(R.id.comment)
        likeView = findViewById(R.id.like)

        tvHistory = findViewById(R.id.tvHistory)
        tvCollect = findViewById(R.id.tvCollect)
        tvShare = findViewById(R.id.tvShare)
        tvComment = findViewById(R.id.tvComment)
        tvLike = findViewById(R.id.tvLike)

        userName.typeface = FontUtils.getTypeface(75)
        userSign.typeface = FontUtils.getTypeface(65)
        mineFollowView.typeface = FontUtils.getTypeface(65)

        readHistoryTitle.typeface = FontUtils.getTypeface(65)
        readHistoryTitle.contentDescription = this@MineCenterActivity.applicationContext
            .getString(R.string.talkback_list_mini_title) + " " + readHistoryTitle.text

        AccessibilityUtils.setAccessibilityClassName(historyView, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(collectView, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(shareView, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(commentView, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(likeView, Button::class.java.name, null)

        userAccountLayout.setOnClickListener(this)
        followView.setOnClickListener(this)
        historyView.setOnClickListener(this)
        collectView.setOnClickListener(this)
        shareView.setOnClickListener(this)
        commentView.setOnClickListener(this)
        likeView.setOnClickListener(this)

        VViewUtils.g0(userAccountLayout)
        VViewUtils.g0(followView)
        VViewUtils.g0(toSettingView)
        VViewUtils.g0(toMessageView)
        VViewUtils.g0(historyView)
        VViewUtils.g0(collectView)
        VViewUtils.g0(shareView)
        VViewUtils.g0(commentView)
        VViewUtils.g0(likeView)
        val baseMargin = dimenToPixelSize(this, R.dimen.dp_20)
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets: WindowInsetsCompat ->
            val currentSafeStart = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left
            val currentSafeEnd = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right
            AppLog.debug(TAG, "setOnApplyWindowInsetsListener currentSafeStart：$currentSafeStart currentSafeEnd：$currentSafeEnd")
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                setViewMargins(titleView, currentSafeEnd, currentSafeStart)
                setViewMargins(userAccountLayout, currentSafeEnd, currentSafeStart)
                setViewMargins(followView, currentSafeEnd + baseMargin, currentSafeStart + baseMargin)
                setViewMargins(vpReadHistory, currentSafeEnd + baseMargin, currentSafeStart + baseMargin)
            } else {
                setViewMargins(titleView, currentSafeStart, currentSafeEnd)
                setViewMargins(userAccountLayout, currentSafeStart, currentSafeEnd)
                setViewMargins(followView, currentSafeStart + baseMargin, currentSafeEnd + baseMargin)
                setViewMargins(vpReadHistory, currentSafeStart + baseMargin, currentSafeEnd + baseMargin)
            }
            insets
        }

        updateBackgrounds()

        if (CanvasUtils.isNewUiStyle() && VBlurUtils.isBlurEnabled(this)) {
            initBlurHelper()
        } else {
            setToolbarNavBarHeight(root)
            if (nestedScrollLayout.layoutParams is RelativeLayout.LayoutParams) {
                (nestedScrollLayout.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.BELOW, R.id.bbk_title_normal)
            }
        }
        setSymbolIcon()
    }

    private fun adjustHeaderHeight() {
        if (isDestroyed || isFinishing) {
            return
        }

        val location = IntArray(2)
        followView.getLocationOnScreen(location)

        val locationY = location[1]
        val followViewBottom = locationY + followView.height

        val layoutParams = headerImg.layoutParams
        layoutParams.height = followViewBottom
        headerImg.requestLayout()
    }

    private fun onSkinChanged() {
        if (isDestroyed || isFinishing) {
            return
        }
        val currentNightMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // 防止重复调用 先check一下状态
        AppLog.debug(TAG, "changeDayNightModeUI currentNightMode: $currentNightMode,mLastIsNightModeWhenChangeUI:$mLastIsNightModeWhenChangeUI")
        if (currentNightMode != mLastIsNightModeWhenChangeUI) {
            mLastIsNightModeWhenChangeUI = currentNightMode
        } else {
            AppLog.warn(TAG, "changeDayNightModeUI mode not change, filter repeat invoke")
            return
        }

        window.navigationBarColor = getColor(R.color.news_mine_center_activity_bg)
        root.setBackgroundColor(getColor(R.color.news_mine_center_activity_bg))

        if (NightModeManager.getInstance().isNightMode()) {
            arrowImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow_dark))
            arrowImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow_dark))
        } else {
            arrowImg1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow))
            arrowImg2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_list_arrow))
        }

        headerImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.news_mine_center_header_bg))

        setSymbolIcon()

        if (!AccountManager.getInstance().isLogin()) {
            userIcon.setImageResource(if (NightModeManager.getInstance().isNightMode()) R.drawable.user_account_icon_setting_night else R.drawable.user_account_icon_setting)
        }

        userName.setTextColor(getColor(R.color.news_mine_center_user_name_text_color))
        userSign.setTextColor(getColor(R.color.news_mine_center_user_sign_text_color))

        updateBackgrounds()

        mineFollowView.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
        tvFollowNum.setTextColor(getColor(R.color.news_mine_center_follow_num_text_color))

        readHistoryTitle.setTextColor(getColor(R.color.news_mine_center_read_history_column_title))

        tvHistory.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
        tvCollect.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
        tvShare.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
        tvComment.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
        tvLike.setTextColor(getColor(R.color.news_mine_center_read_history_text_color))
    }

    private fun setSymbolIcon() {
        FontSymbolHelper.setSymbolImageWithSize(
            messageIcon,
            FontSymbolHelper.MESSAGE_SYMBOL,
            getColor(if (NightModeManager.getInstance().isNightMode()) R.color.color_E6FFFFFF else R.color.color_333333),
            500, 18, 4,
            resources.getDimensionPixelSize(R.dimen.dp_2), 0, R.drawable.news_mine_center_message
        )

        FontSymbolHelper.setSymbolImageWithSize(
            settingIcon,
            FontSymbolHelper.SETTING_SYMBOL,
            getColor(if (NightModeManager.getInstance().isNightMode()) R.color.color_E6FFFFFF else R.color.color_333333),
            500, 18, 4,
            0, resources.getDimensionPixelSize(R.dimen.dp_2), R.drawable.news_mine_center_setting
        )
    }

    private fun updatePictureMode() {
        ExecutorHelper.execute({ loadPictureMode() }, "updatePictureMode")
    }

    private fun loadPictureMode() {
        pictureMode = CommonUtils.getIntSetting(this, "no_picture_mode")
        AppLog.debug(TAG, "getPictureMode: $pictureMode")
    }

    private fun buildRedDotParams(context: Context) = HashMap<String, Any?>().apply {
        put("userId", AccountManager.getInstance().getOpenId() ?: "")
        put("vivoToken", AccountManager.getInstance().getvivoToken() ?: "")
        put("appCode", 4)
        put("vaid", SystemPropertyUtil2.getVaid(context))
    }

    private fun buildFollowNumParams(context: Context) = HashMap<String, Any?>().apply {
        put("userId", AccountManager.getInstance().getOpenId() ?: "")
        put("model", EnvironmentInfo.getProductName() ?: "")
        put("oaid", SystemPropertyUtil2.getOaid(context) ?: "")
        put("vaid", SystemPropertyUtil2.getVaid(context) ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountStateUpdate(accountLoginState: AppletTitleState) {
        AppLog.debug(TAG, "onAccountStateUpdate:" + accountLoginState.isVisible())
        refreshAccountState()
        if (accountLoginState.isVisible()) {
            requestFollowNum()
        } else {
            tvFollowNum.text = "0"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearNewsMessageRedDotMessage(message: AppletShownFlagState) {
        val readAllMessage: Boolean = message.shown
        if (readAllMessage) {
            messageDotView.visibility = View.VISIBLE
        } else {
            messageDotView.visibility = View.INVISIBLE
            this@MineCenterActivity.unreadCount = 0L
        }
        if (this@MineCenterActivity.showRedDot == readAllMessage) {
            return
        } else {
            this@MineCenterActivity.showRedDot = readAllMessage
        }

        updateMessageAccessibility()
    }

    override fun onClick(v: View?) {
        AppLog.debug(TAG, "onClick: ")
        val currentClickTime = System.currentTimeMillis()
        if (BaseUtils.isFastClick(500)) {
            return
        }

        if (v === toMessageView) {
            AppLog.debug(TAG, "click rightMessageMenuId")
            reportButtonClick("1")
            toNewsMessagePage()
        } else if (v === toSettingView) {
            AppLog.debug(TAG, "click rightNewsSettingMenuId")
            reportButtonClick("2")
            if (currentClickTime - lastClickTime < 650) {
                handler.postDelayed({ openNewsSetting() }, 300)
            } else {
                openNewsSetting()
            }
        } else if (v === userAccountLayout) {
            val reportParams = HashMap<String, String>()
            reportParams["is_login"] = if (AccountManager.getInstance().isLogin()) "1" else "0"
            VivoDataReporter.getInstance().reportEntrance(1, 0, "004|004|01|035", reportParams)
            val isShowing = AccountManager.getInstance().accountLoginPopupWin(
                AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()),
                "com.vivo.hiboard",
                "mirafen_homepage",
                1,
                null,
                null
            )
            if (!isShowing) {
                AccountManager.getInstance().accountLogin(
                    "com.vivo.hiboard",
                    "mirafen_homepage",
                    "1",
                    AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication())
                )
            }
        } else if (v === followView) {
            reportButtonClick("3")
            gotoMineFollow()
        } else if (v === historyView) {
            reportButtonClick("4")
            gotoReadHistory(TabType.HISTORY.getIndex())
        } else if (v === collectView) {
            reportButtonClick("5")
            gotoReadHistory(TabType.COLLECTION.getIndex())
        } else if (v === shareView) {
            reportButtonClick("6")
            gotoReadHistory(TabType.SHARE.getIndex())
        } else if (v === commentView) {
            reportButtonClick("7")
            gotoReadHistory(TabType.COMMENT.getIndex())
        } else if (v === likeView) {
            reportButtonClick("8")
            gotoReadHistory(TabType.LIKE.getIndex())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.debug("AuthorSquareActivity", "onConfigurationChanged: ")
        val nightModeState = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (lastUiMode != nightModeState) {
            onSkinChanged()
        }
        lastUiMode = nightModeState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this)

        cornerRadius = resources.getDimension(R.dimen.dp_12)

        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }

        mLastIsNightModeWhenChangeUI = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val intent = intent
        if (intent != null) {
            try {
                if (intent.extras != null) {
                    pictureMode = intent.extras?.getInt("picture_mode", 1) ?: 0
                    showRedDot = intent.extras?.getBoolean("show_red_dot", false) ?: false
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e)
            }
        }

        initView()
        requestFollowNum()
        lastClickTime = System.currentTimeMillis()
    }

    override fun setContentView() {
        setContentView(R.layout.news_activity_mine_center)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowNumbersChangeEvent(event: FollowNumbersChangeEvent) {
        followNumChanged = true
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(event: NightModeChangeEvent?) {
        AppLog.debug(TAG, "onNightModeChange")
        handler.postDelayed({ onSkinChanged() }, 500)
    }

    override fun onPause() {
        super.onPause()
        MainNewsDataManager.getInstance().setUnReadMessageToOtherProcess(unreadCount)
    }

    override fun onRestart() {
        super.onRestart()
        updatePictureMode()
    }

    override fun onResume() {
        super.onResume()
        refreshAccountState()
        requestRedDot()
        if (followNumChanged) {
            requestFollowNum()
            followNumChanged = false
        }
        onSkinChanged()
    }

    override fun onScrollBottomCalculated(radioOfBottomBarDisplay: Float) {}

    override fun onScrollTopCalculated(radioOfScrollAlpha: Float) {
        if (titleView.isBlurSuccess) {
            titleView.setVToolbarBlureAlpha(radioOfScrollAlpha)
        } else {
            titleView.setTitleDividerAlpha(radioOfScrollAlpha)
        }
        titleView.setTitleDividerVisibility(radioOfScrollAlpha > 0f)
    }

}
