/*
 * Hosts the author square screen, which swaps between a main fragment and a search fragment inside
 * one activity. The main fragment is attached in onCreate. The search fragment is created on the
 * first non-empty search and reused after that, and the two take turns being hidden and shown
 * through the fragment manager. Search bar callbacks drive searching and back navigation, while
 * scroll callbacks from the fragments set the blur layer's alpha. Night-mode signals come from
 * configuration changes, onResume and a delayed event-bus event, and all of them end in
 * onSkinChanged, which ignores repeats. EventBus registration in onCreate is paired with
 * unregistering and handler cleanup in onDestroy.
 */
package com.vivo.mirafen.news.follow.activity

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.StatusBarUtils
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.search.SearchViewCallbacks
import com.torviria.widget.search.VSearchView2
import com.vivo.mirafen.BaseNoTitleFragmentActivity
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.follow.fragment.AuthorSearchFragment
import com.vivo.mirafen.news.follow.fragment.AuthorSquareMainFragment
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import app.log.AppLog
import app.display3.dimenToPixelSize
import app.event.AppletCardSlotQ
import eventbus.EventBus2
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AuthorSquareActivity : BaseNoTitleFragmentActivity(), SearchViewCallbacks.SearchListener, ScrollBlurCallback {
    /**
     * Night bits of the last configuration seen, so onConfigurationChanged can detect a switch;
     * this is kept apart from mLastNightModeWhenChangeUI, which tracks the last mode actually
     * applied to the UI.
     */
    private var uiModeNight: Int = 0
    private var touchX = 0F
    private var touchY = 0F
    /**
     * A move is only treated as a drag when its y is below this threshold; it stays 0 until the
     * posted measurement runs, so before that any move with y above 0 qualifies.
     */
    private var noSlipAreaTopHeight = 0
    private lateinit var vSearchView2: VSearchView2
    var vBlurLinearLayout: VBlurLinearLayout? = null
        private set
    private var scaledTouchSlop = 0
    /**
     * Read from the "picture_mode" intent extra (default 1) and passed on under the same key to
     * both fragments.
     */
    private var newsPictureMode = 1
    private lateinit var authorMainFragment: AuthorSquareMainFragment
    private var searchFragment: AuthorSearchFragment? = null
    private var ivBack: ImageView? = null
    private var inputMethodManager: InputMethodManager? = null
    /**
     * If the status bar utility throws, this falls back to dp_36 so the padding maths still gets a
     * usable height.
     */
    private val statusBarHeight: Int
        get() {
            try {
                return StatusBarUtils.getStatusBarHeight(applicationContext)
            } catch (e: Exception) {
                AppLog.warnWithThrowable(TAG, "getStatusBarHeight:  e = ", e)
            }
            return applicationContext.dimenToPixelSize(
                R.dimen.dp_36
            )
        }
    /**
     * Runs delayed skin refreshes on the main thread; onDestroy clears its pending messages.
     */
    var mHandler = Handler(Looper.getMainLooper())
    override fun setContentView() {
        setContentView(R.layout.news_activity_author_square)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // System bars are configured before super.onCreate and refreshed again after it.
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this)
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // Seeding the mode applied to the UI means the onSkinChanged call from the first onResume
        // returns early unless the mode changed in between.
        mLastNightModeWhenChangeUI = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val root = findViewById<ViewGroup>(R.id.root)
        ReflectUtils2.setNightMode(root, 0)
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, root, false, false)
        try {
            // If reading the extra throws, newsPictureMode keeps its default of 1.
            newsPictureMode = intent.getIntExtra(
                "picture_mode",
                1
            )
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onCreate intent error = ", e)
        }
        uiModeNight = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        authorMainFragment = AuthorSquareMainFragment()
        val bundle = Bundle()
        bundle.putInt("picture_mode", newsPictureMode)
        authorMainFragment.arguments = bundle
        // The tag lets other methods look the fragment up later; commit runs asynchronously, not
        // immediately.
        supportFragmentManager.beginTransaction()
            .replace(R.id.square_main, authorMainFragment, SQUARE_MAIN_FRAGMENT).commit()
        vSearchView2 = findViewById(R.id.follow_square_search_bar)
        vSearchView2.setSearchListener(this)
        vSearchView2.disableSearchBackImage(true)
        // A local copy is used because the getter queries the utility on every read, and the
        // posted lambda below needs this value too.
        val statusBarHeight = this.statusBarHeight
        initSearchBackView(statusBarHeight)
        vBlurLinearLayout = findViewById(R.id.blur_layout)
        // The blur starts fully transparent until a fragment reports a scroll position through
        // onScrollTopCalculated.
        vBlurLinearLayout?.blurAlpha = 0f
        scaledTouchSlop = ViewConfiguration.get(this).scaledTouchSlop
        // Posting waits until the search view has been laid out so its height is real. For
        // example, status bar 80 + search view 120 + dp_14 of 42 gives a threshold of 242 px.
        vSearchView2.post {
            noSlipAreaTopHeight =
                statusBarHeight + vSearchView2.height + applicationContext.dimenToPixelSize(
                    R.dimen.dp_14
                )
            AppLog.debugLegacy(TAG, "mNoSlipAreaTopHeight = $noSlipAreaTopHeight")
        }
    }

    private fun initSearchBackView(statusBarHeight: Int) {
        var backIvPaddingStart: Int
        // On newer ROMs, a new back ImageView is aligned to all four edges of the search view's
        // start icon. The icon is made INVISIBLE rather than GONE, so it still keeps its space for
        // the alignment.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            // Lay a back icon over the search view's start icon, which is hidden
            val closeImage =
                findViewById<View>(R.id.torviria_vsearch2_start_func_icon)
            ivBack = ImageView(this)
            ivBack?.setImageResource(R.drawable.torviria_vsearchview2_back_icon_rom13_5)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.torviria_vsearch2_start_func_icon)
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.torviria_vsearch2_start_func_icon)
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.torviria_vsearch2_start_func_icon)
            layoutParams.addRule(
                RelativeLayout.ALIGN_BOTTOM,
                R.id.torviria_vsearch2_start_func_icon
            )
            vSearchView2.addView(ivBack, layoutParams)
            closeImage?.visibility = View.INVISIBLE
            // The search view's start padding shrinks by dp_6 in this branch and by dp_10 in the
            // other.
            backIvPaddingStart =
                vSearchView2.paddingStart - vSearchView2.context.dimenToPixelSize(
                    R.dimen.dp_6
                )
            AccessibilityUtils.setContentDescriptionAsButton(
                ivBack, applicationContext.getString(
                    R.string.news_detail_activity_network_back_text
                )
            )
        } else {
            // Older ROMs reuse the layout's iv_back, with top padding equal to the status bar
            // height so the icon sits below the status bar.
            ivBack = findViewById(R.id.iv_back)
            ivBack?.setImageResource(R.drawable.news_follow_square_icon_title_back)
            ivBack?.setBackgroundColor(getColor(R.color.torviria_vsearchview_bg_color_rom13_0))
            ivBack?.visibility = View.VISIBLE
            ivBack?.setPaddingRelative(ivBack?.paddingStart ?: 0, statusBarHeight, 0, 0)
            backIvPaddingStart =
                vSearchView2.paddingStart - vSearchView2.context.dimenToPixelSize(
                    R.dimen.dp_10
                )
        }
        // Both branches add the status bar height to the search view's top padding.
        vSearchView2.setPaddingRelative(
            backIvPaddingStart,
            vSearchView2.paddingTop + statusBarHeight,
            vSearchView2.paddingEnd,
            vSearchView2.paddingBottom
        )
        AccessibilityUtils.applyFocusableDelayed(ivBack, true, 50)
        ivBack?.run {
            VViewUtils.applyTouchEffect(this)
            // Tapping back behaves the same as system back, because onBackPressed also calls
            // onSearchBackClick.
            setOnClickListener { onSearchBackClick() }
        }
    }

    /**
     * The scroll ratio v is applied both as the layout's blurAlpha and as the material alpha.
     */
    override fun onScrollTopCalculated(v: Float) {
        vBlurLinearLayout?.run {
            blurAlpha = v
            VBlurUtils.setMaterialAlphaDefault(
                this, v
            )
        }
    }

    override fun onScrollBottomCalculated(v: Float) {}
    /**
     * super runs first, so children always get the event and its result is returned unchanged;
     * this code only observes. Example with slop 8 and threshold 242: DOWN at (100,300) then MOVE
     * to (100,310) moves 10 px, which is more than 8, so the keyboard is hidden. A MOVE at y=200
     * is ignored.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = super.dispatchTouchEvent(ev)
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchX = ev.x
            touchY = ev.y
        } else if (ev?.action == MotionEvent.ACTION_MOVE) {
            if (ev.y > noSlipAreaTopHeight) {
                if (abs(touchX - ev.x) > scaledTouchSlop || abs(touchY - ev.y) > scaledTouchSlop) {
                    hideSoftInput()
                } else {
                    AppLog.debugLegacy(TAG, "It's click and not move")
                }
            }
        }
        return result
    }

    override fun onLongClick(): Boolean {
        return false
    }

    override fun onClearButtonClick() {
        AppLog.debugLegacy(TAG, "onClearButtonClick")
        vSearchView2.requestFocus()
    }

    override fun onClick() {
        AppLog.debugLegacy(TAG, "onClick")
    }

    override fun onSearchTextChanged(keyWord: String?) {}

    /**
     * An empty query does nothing; a non-empty one is reported and then searched.
     */
    override fun onSearchButtonClick() {
        val keyWord = vSearchView2.searchText
        AppLog.debugLegacy(TAG, "onSearchButtonClick: $keyWord")
        if (!TextUtils.isEmpty(keyWord)) {
            BigDataReporter.getInstance()
                .reportChecked(1, 0, "35|142|1|10", null)
            searchKeyWord(keyWord)
        }
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    /**
     * The first search creates the fragment with the keyword in its arguments. Later searches
     * reuse it through loadData and show it again if it was hidden. In both cases the main
     * fragment is hidden.
     */
    private fun searchKeyWord(keyWord: String?, isSearchButton: Boolean = true) {
        if (TextUtils.isEmpty(keyWord)) return
        if (searchFragment == null) {
            searchFragment = AuthorSearchFragment()
            val bundle = Bundle()
            bundle.putInt("picture_mode", newsPictureMode)
            bundle.putString("keyWord", keyWord)
            bundle.putBoolean("isSearchButton", isSearchButton)
            searchFragment!!.arguments = bundle
            supportFragmentManager.beginTransaction().replace(R.id.square_search, searchFragment!!, SQUARE_SEARCH_FRAGMENT).commit()
        } else {
            // The non-null assertion holds because isEmpty returned early for null.
            searchFragment!!.loadData(keyWord!!, false, isSearchButton)
            val fragment = supportFragmentManager.findFragmentByTag(SQUARE_SEARCH_FRAGMENT)
            // Because commits are asynchronous, the lookup can miss or find the fragment hidden;
            // either way show is committed.
            if (fragment == null || !fragment.isVisible) {
                supportFragmentManager.beginTransaction().show(searchFragment!!).commit()
            }
        }
        supportFragmentManager.beginTransaction().hide(authorMainFragment).commit()
    }

    /**
     * If the edit field exists but is not focused there is nothing to hide, so the method returns.
     * The InputMethodManager is looked up once and cached.
     */
    private fun hideSoftInput() {
        hideOverLay()
        if (isFinishing || isDestroyed) {
            return
        }
        if (vSearchView2.searchEdit != null && !vSearchView2.searchEdit.hasFocus()) {
            return
        }
        if (inputMethodManager == null) {
            inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        }

        inputMethodManager?.apply {
            hideSoftInputFromWindow(window.decorView.windowToken, 0)
            vSearchView2.searchEdit?.clearFocus()
            AppLog.debugLegacy(TAG, "hideSoftInput success in author square page.")
        }
    }

    /**
     * Leaving search hides the search fragment, shows the main one and recomputes its scroll so
     * the blur alpha matches the main list again. If search is not showing, the activity finishes.
     */
    override fun onSearchBackClick() {
        hideSoftInput()
        val fragment = supportFragmentManager.findFragmentByTag(SQUARE_SEARCH_FRAGMENT)
        if (fragment != null && fragment.isVisible) {
            supportFragmentManager.beginTransaction().hide(fragment).commit()
            supportFragmentManager.beginTransaction().show(authorMainFragment).commit()
            authorMainFragment.calculateScroll(this)
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(e: AppletCardSlotQ?) {
        AppLog.debugLegacy(TAG, "onNightModeChange")
        // The refresh runs DELAY_DURATION (500 ms) after the event, on the main looper.
        mHandler.postDelayed(Runnable { onSkinChanged() }, DELAY_DURATION)
    }

    private var mLastNightModeWhenChangeUI = -1
    /**
     * Example: the last mode was UI_MODE_NIGHT_NO and the configuration now reports
     * UI_MODE_NIGHT_YES, so both fragments, the search view and the back icon are refreshed. Any
     * later call in the same mode returns early.
     */
    private fun onSkinChanged() {
        AppLog.debugLegacy(TAG, "skinChange")
        if (isFinishing || isDestroyed) return
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        AppLog.debugLegacy(TAG, "changeDayNightModeUI currentNightMode: $nightMode" + ",mLastIsNightModeWhenChangeUI:" + mLastNightModeWhenChangeUI)
        if (mLastNightModeWhenChangeUI == nightMode) {
            AppLog.warn(TAG, "changeDayNightModeUI mode not change, filter repeat invoke")
            return
        }
        mLastNightModeWhenChangeUI = nightMode
        authorMainFragment.nightModeChanged()
        searchFragment?.nightModeChanged()
        vSearchView2.resetDefaultRes(true, true, true, true, true, true)
        if (ivBack != null) {
            // Only the older-ROM back icon has a background colour to restore.
            if (!SystemPropertyUtil2.isRomVersionAtLeast15()) {
                ivBack?.setBackgroundColor(getColor(R.color.torviria_vsearchview_bg_color_rom13_0))
            }
            ivBack?.setImageDrawable(ContextCompat.getDrawable(applicationContext,
                    if (SystemPropertyUtil2.isRomVersionAtLeast15()) R.drawable.torviria_vsearchview2_back_icon_rom13_5 else R.drawable.news_follow_square_icon_title_back))
        }
    }

    /**
     * This catches a mode change that happened while the activity was not in the foreground.
     */
    override fun onResume() {
        super.onResume()
        onSkinChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.debugLegacy(TAG, "onConfigurationChanged: ")
        val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // uiModeNight is updated after the comparison so the next change is measured against this
        // one.
        if (uiModeNight != nightMode) {
            onSkinChanged()
        }
        uiModeNight = nightMode
    }

    override fun onBackPressed() {
        onSearchBackClick()
    }

    private fun hideOverLay() {}

    override fun onDestroy() {
        super.onDestroy()
        // Pending delayed skin refreshes are dropped along with the EventBus subscription.
        mHandler.removeCallbacksAndMessages(null)
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    /**
     * Returns 0 if the blur layout was not found or has not been measured yet.
     */
    val searchBarMeasureHeight: Int
        get() = vBlurLinearLayout?.measuredHeight ?: 0

    companion object {
        /**
         * These fragment tags are what findFragmentByTag relies on in searchKeyWord and
         * onSearchBackClick.
         */
        const val SQUARE_MAIN_FRAGMENT = "square_main_fragment"
        const val SQUARE_SEARCH_FRAGMENT = "square_search_fragment"
        const val TAG = "AuthorSquareActivity"
        private const val DELAY_DURATION = 500L
    }
}
