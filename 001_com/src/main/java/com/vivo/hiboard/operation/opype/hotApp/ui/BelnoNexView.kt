/*
 * Shows a card with two recommended apps from an operation bean, each with an icon, name, remark
 * and a button that either opens or installs the app. init must run first, because it creates the
 * presenter, image options and slot layouts that every later call uses. refreshViews casts the
 * bean, asks the presenter to filter its items, and binds the first two only when at least two
 * remain. Package added or removed events flip the installed flag on a matching shown item and
 * rebind both slots, which swaps the button's style and action. Click and exposure reports are
 * string maps tagged with type "3" and the bean's operation id.
 */
package com.vivo.hiboard.operation.opype.hotApp.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.imageloader.request.ImageLoadListener
import com.vivo.hiboard.log.core.HiLogger
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.hiboard.operation.opype.hotApp.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.hiboard.operation.opype.hotApp.presenter.HotAppContract
import com.vivo.hiboard.operation.opype.hotApp.presenter.HotAppPresenterImpl
import com.vivo.hiboard.operation.utils.AdMonitorHelper
import com.vivo.hiboard.typography.FontUtils
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Hot app operation view.
 *
 */
class BelnoNexView(context: Context, attrs: AttributeSet?) : BaseOperationView(context, attrs) {

    /**
     * Assigned in init; like the other lateinit fields, it throws if refreshViews, a click or a
     * package event arrives before init.
     */
    private lateinit var mPresenter: HotAppContract.BelnoNexPresenter
    private lateinit var mOptions: RequestOptions
    /**
     * The last bean given to refreshViews. While it is null, type_id is reported as the text
     * "null", because toString on a null receiver returns that.
     */
    private var mBelnoNexBean: BelnoNexBean? = null
    /**
     * The presenter's filtered list, which starts empty, so the size guards return early until the
     * first refresh succeeds. Only indices 0 and 1 are ever shown.
     */
    private var mShowAppList: List<BelnoNexItemBean> = ArrayList()
    private lateinit var mFirstAppLayout: View
    private lateinit var mSecondAppLayout: View

    override fun init() {
        mPresenter = HotAppPresenterImpl()
        // Shared by every icon request: center-crop, then corners rounded by 8dp converted to
        // pixels for this screen.
        mOptions = RequestOptions()
            .transform(CenterCrop(), RoundedCorners(BaseUtils.dip2px(context, 8f)))
            .skipMemoryCache(false)
        mTitleView.text = resources.getString(R.string.operation_hot_app_title)
        mIconView.setImageResource(R.drawable.operation_hot_app_icon)
        mFirstAppLayout = findViewById(R.id.app_item_first)
        mSecondAppLayout = findViewById(R.id.app_item_second)
    }

    override fun refreshViews(bean: InnerBaseBean) {
        // Any other bean type makes this cast throw a ClassCastException.
        mBelnoNexBean = bean as BelnoNexBean
        HiLogger.info("BaseOperationView", "refreshViews list size:" + mBelnoNexBean?.belnoNexItemList?.size)
        mBelnoNexBean?.let {
            // The whole list is replaced, so later package events act on these filtered items and
            // not on the bean's raw list.
            mShowAppList = mPresenter.filterAppList(context, it.belnoNexItemList)
            // Returning here leaves the slots as an earlier bind left them. The short list stays
            // stored, so the package event and exposure code bail out too.
            if (mShowAppList.size < 2) {
                HiLogger.info("BaseOperationView", "refreshViews, showAppItemList < 2, return. size:" + mShowAppList.size)
                return
            }
            // The 0 and 1 passed here become the zero-based position in click reports.
            refreshItems(mShowAppList[0], mFirstAppLayout, 0)
            refreshItems(mShowAppList[1], mSecondAppLayout, 1)
        }
    }

    /**
     * Rebinds one slot on every refresh. setOnClickListener replaces the earlier listener, so
     * repeated binds do not stack actions.
     */
    private fun refreshItems(appItemBean: BelnoNexItemBean, view: View, showPosition: Int) {
        val imageRequest = ImageLoader.with(context).load(appItemBean.icon).apply(mOptions)
            .addListener(object : ImageLoadListener {
                override fun onLoadingSuccess(imageUrl: String?, resource: Any?): Boolean {
                    return false
                }

                override fun onLoadingFailed(imageUrl: String?, exception: Exception?): Boolean {
                    // Only failed icon loads are reported; a successful load needs no extra work.
                    reportImageLoadFail()
                    return false
                }
            })
        imageRequest.into(view.findViewById<View>(R.id.app_icon) as ImageView)
        view.findViewById<TextView>(R.id.app_title).apply {
            text = appItemBean.cnName
            FontUtils.FontHolder.applyFont(this, 65)
        }
        view.findViewById<TextView>(R.id.app_remark).apply {
            text = appItemBean.appRemark
        }
        view.findViewById<ClickableTextViewAlpha>(R.id.install_text).apply {
            FontUtils.FontHolder.applyFont(this, 65)
            // The installed state chooses the button: Open uses the normal button color with
            // theme-colored text, while Install uses a theme-colored fill with white text.
            if (appItemBean.isInstalled) {
                text = this@BelnoNexView.resources.getString(R.string.open_link)
                val colorUpDrawable: Drawable =
                    ButtonDrawableUtils.createButtonDrawable(this@BelnoNexView.context.getColor(R.color.fos11_normal_button_bg_color),
                        this@BelnoNexView.context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9))
                background = colorUpDrawable
                setTextColor(this@BelnoNexView.context.getColor(R.color.fos11_theme_color))
                // The button click and the whole-slot click run the same action. The button
                // reports its shown text, while the slot reports a fixed label.
                setOnClickListener {
                    mPresenter.openApp(this@BelnoNexView.context, appItemBean.packageName)
                    reportClick(text.toString(), appItemBean, showPosition)
                }
                view.setOnClickListener {
                    mPresenter.openApp(this@BelnoNexView.context, appItemBean.packageName)
                    reportClick("应用信息区-打开", appItemBean, showPosition)
                }
            } else {
                text = this@BelnoNexView.resources.getString(R.string.card_install_confirm)
                val colorUpDrawable: Drawable =
                    ButtonDrawableUtils.createButtonDrawable(this@BelnoNexView.context.getColor(R.color.fos11_theme_color),
                        this@BelnoNexView.context.resources.getDimensionPixelOffset(R.dimen.small_btn_corner_fos9))
                background = colorUpDrawable
                setTextColor(this@BelnoNexView.context.getColor(R.color.white_color))
                setOnClickListener {
                    // The button passes true and the slot area passes false. The presenter alone
                    // decides what that flag changes.
                    mPresenter.installApp(this@BelnoNexView.context, true, appItemBean)
                    // Monitor URLs are reported on every install click but never on open.
                    reportMonitor(appItemBean)
                    reportClick(text.toString(), appItemBean, showPosition)
                }
                view.setOnClickListener {
                    mPresenter.installApp(this@BelnoNexView.context, false, appItemBean)
                    reportMonitor(appItemBean)
                    reportClick("应用信息区-安装", appItemBean, showPosition)
                }
            }
        }
    }

    override fun onApplicationChanged(pkg: String, type: Int) {
        HiLogger.info("BaseOperationView", "onApplicationChanged pkg:$pkg type:$type")
        // Keeps the index 0 and 1 reads in bounds when no refresh has bound two items yet.
        if (mShowAppList.size < 2) {
            HiLogger.info("BaseOperationView", "onApplicationChanged, showAppItemList < 2, return. size:" + mShowAppList.size)
            return
        }
        var refresh = false
        // Only the two shown slots are checked, and the first package match ends the loop.
        for (i in 0..1) {
            if (pkg == mShowAppList[i].packageName) {
                // type 0: package added, type 2: package removed
                when (type) {
                    0 -> {
                        mShowAppList[i].isInstalled = true
                    }
                    2 -> {
                        mShowAppList[i].isInstalled = false
                    }
                }
                // This is set for any event type on a matching package, so the slots rebind even
                // when the installed flag did not change.
                refresh = true
                break
            }
        }
        // Both slots are rebound although at most one item changed, because refreshItems binds a
        // single slot at a time.
        if (refresh) {
            refreshItems(mShowAppList[0], mFirstAppLayout, 0)
            refreshItems(mShowAppList[1], mSecondAppLayout, 1)
        }
    }

    private fun reportClick(buttonText: String, appItemBean: BelnoNexItemBean?, showPosition: Int) {
        // Holds the zero-based slot index, 0 or 1, whereas the exposure map uses the fixed "1|2".
        var positionStr = showPosition.toString()
        val map = HashMap<String, String>()
        map["type"] = "3"
        map["type_id"] = mBelnoNexBean?.operationId.toString()
        map["button"] = buttonText
        if (null != appItemBean) {
            map["app_name"] = appItemBean.cnName
            map["app_version_code"] = appItemBean.versionCode.toString()
            map["app_pkg"] = appItemBean.packageName
            map["position"] = positionStr
            map["appid"] = appItemBean.appId
            map["cp"] = appItemBean.cp.toString()
            map["cpdps"] = appItemBean.cpdps
        }
        // Click maps always carry type, type_id and button. The app fields are added only when an
        // item is given.
        reportClickContent(map)
    }

    private fun reportMonitor(appItemBean: BelnoNexItemBean) {
        AdMonitorHelper.UrlMonitorReporter.report(context, appItemBean.monitorUrls, false)
    }

    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["type"] = "3"
        map["type_id"] = mBelnoNexBean?.operationId.toString()
        // Before two items are available, the exposure map holds only type and type_id.
        if (mShowAppList.size < 2) {
            return map
        }
        // Each field joins slot 0 and slot 1 with "|"; for example, names "A" and "B" give "A|B".
        var appStr = mShowAppList[0].cnName + "|" + mShowAppList[1].cnName
        var appPkg = mShowAppList[0].packageName + "|" + mShowAppList[1].packageName
        var appVersionCode = mShowAppList[0].versionCode.toString() + "|" + mShowAppList[1].versionCode.toString()
        var appPosition = "1|2"
        var appId = mShowAppList[0].appId + "|" + mShowAppList[1].appId
        var cp = mShowAppList[0].cp.toString() + "|" + mShowAppList[1].cp.toString()
        // Builds a JSON array of two single-key objects, for example [{"cpdps1":x},{"cpdps2":y}].
        // On a JSONException the error is logged and the array keeps only what was added before
        // the failure.
        val cpdpsArr = JSONArray()
        try {
            val cpdps1JO = JSONObject()
            cpdps1JO.put("cpdps1", mShowAppList[0].cpdps)
            cpdpsArr.put(cpdps1JO)
            val cpdps2JO = JSONObject()
            cpdps2JO.put("cpdps2", mShowAppList[1].cpdps)
            cpdpsArr.put(cpdps2JO)
        } catch (e: JSONException) {
            HiLogger.error("BaseOperationView", "JSONException", e)
        }
        var cpdps = cpdpsArr.toString()
        map["app_name"] = appStr
        map["app_pkg"] = appPkg
        map["app_version_code"] = appVersionCode
        map["position"] = appPosition
        map["appid"] = appId
        map["cp"] = cp
        map["cpdps"] = cpdps
        return map
    }

    override fun reportItemMonitorExpose() {
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
    }

    override fun updateNightState(isNightModeOn: Boolean) {
        super.updateNightState(isNightModeOn)
        // The parent's night-mode handling runs first; here only the more icon is swapped between
        // its white and normal drawables.
        if (isNightModeOn) {
            mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
        } else {
            mMoreView.setImageResource(R.drawable.card_title_more_icon)
        }
    }
}
