/*
 * Renders a large banner card: a topic background image and title over a color gradient, plus four
 * app slots, each with an icon, a name and an open-or-install button. refreshCard binds a
 * BelnoNexLargeBean only when it differs from the bound one and has at least four items. That bean
 * and its item list then back every later redraw, click and report. refreshItemView rebuilds each
 * slot and its listeners from the item's install flag, which onApplicationChanged updates before
 * redrawing one slot. Clicks go to the presenter to launch an app, open a download page or open a
 * web page, then send click and monitor reports, and the touch listener keeps the last touch
 * position for the ad click monitor. The exposure map, the duration map and the monitor reports
 * read the same four items and do nothing until a valid bind.
 */
package com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import event.DarkIconSwitchEvent
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeBean
import com.vivo.mirafen.operation.opype.largebanner.belnoNexLarge.model.BelnoNexLargeItemBean
import com.vivo.mirafen.operation.utils.CustomGradientDrawable
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import image.loader2.LoadResultListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.belnonex.BelnoNexLargePresenter
import com.bumptech.glide.load.MultiTransformation
import java.util.HashMap

class BelnoNexLargeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0): BaseOperationView(context, attrs, defStyleAttr, defStyleRes)  {

    private val TAG = "BelnoNexLargeView"
    /**
     * Holds a JSON object with x, y, real_x and real_y from the last ACTION_UP on a slot. It is an
     * empty string before any touch or when building the JSON failed. reportMonitorClick passes it
     * to the ad click monitor.
     */
    var mClickLocation = ""
    /**
     * Set only in refreshCard, and only for a bean with at least four items. The report methods
     * check it first, and click listeners exist only after it is set.
     */
    private lateinit var mBelnoNexLargeBean: BelnoNexLargeBean
    /**
     * Same list object as mBelnoNexLargeBean.belnoNexLargeItemList, assigned with it. The
     * isInstalled changes made in onApplicationChanged are therefore seen through the bean too.
     */
    private lateinit var mShowAppList: List<BelnoNexLargeItemBean>
    private lateinit var mPresenter: BelnoNexLargePresenter
    private lateinit var mTopicTitle: TextView
    private lateinit var mBackground: ImageView
    private lateinit var mFirstBelnoNexLayoutIv: ImageView
    private lateinit var mSecondBelnoNexLayoutIv: ImageView
    private lateinit var mThirdBelnoNexLayoutIv: ImageView
    private lateinit var mFourthBelnoNexLayoutIv: ImageView
    private lateinit var mFirstBelnoNexLayout: View
    private lateinit var mSecondBelnoNexLayout: View
    private lateinit var mThirdBelnoNexLayout: View
    private lateinit var mFourthBelnoNexLayout: View
    private lateinit var mContentGradientBg: ImageView
    /**
     * Slot views in display order. Index i here pairs with item i of mShowAppList in
     * onApplicationChanged and reportItemMonitorExpose, so the order must match the order in which
     * refreshCard binds.
     */
    private lateinit var mBelnoNexItemConentList: List<View>
    /**
     * Built once in init and used for all four icons, both on bind and on the dark icon event.
     */
    private lateinit var mIvOptionsWithCorner: RequestOptions
    /**
     * Used only for the topic background, which is center cropped without rounded corners.
     */
    private lateinit var mIvOptions: RequestOptions

    /**
     * Updates the install state of the first shown item whose package matches, then redraws only
     * that item. Matches at an index of four or above have no view and are passed over, and the
     * search goes on. Before the first valid refreshCard, mShowAppList is uninitialized and
     * nothing is done.
     */
    override fun onApplicationChanged(pkg: String, type: Int) {
        AppLog.debugLegacy(TAG, "onApplicationChanged pkg:$pkg type:$type")
        if (!::mShowAppList.isInitialized) {
            return
        }
        val size = mShowAppList.size
        for (i in 0 until size) {
            if (pkg == mShowAppList[i].packageName) {
                if (mBelnoNexItemConentList.size > i) {
                    // 0: installed, 2: uninstalled
                    if (type == 0) {
                        mShowAppList[i].isInstalled = true
                    } else if (type == 2) {
                        mShowAppList[i].isInstalled = false
                    }
                    AppLog.debugLegacy(TAG , "contain app changed, i:$i ," +
                            "bean:${mShowAppList[i]}")
                    val bean = mShowAppList[i]
                    // Redrawing reloads the icon and reattaches the click listeners, so the slot
                    // switches between the open and install paths. A type other than 0 or 2 keeps
                    // the flag as it was but still redraws.
                    refreshItemView(bean, mBelnoNexItemConentList[i], i)
                    break
                }
            }
        }
    }

    override fun init() {
        mPresenter = BelnoNexLargePresenter()
        // MultiTransformation applies its steps in order: dark icon handling first, then center
        // crop, then 8dp rounded corners on the cropped result.
        val multiTransformation = MultiTransformation(
            DarkIconTransformation(),
            CenterCrop(),
            RoundedCorners(BaseUtils.dpToPx(context, 8f))
        )
        // Both option sets keep the memory cache, cache all variants on disk and prefer RGB_565,
        // which has no alpha channel and uses half the memory per pixel of ARGB_8888.
        mIvOptionsWithCorner = RequestOptions()
            .transform(multiTransformation)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565) as RequestOptions
        mIvOptions = RequestOptions()
            .transform(CenterCrop())
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565) as RequestOptions
        mBackground = findViewById(R.id.img_hot_app_large_picture)
        mTopicTitle = findViewById(R.id.hot_app_large_topic_title)
        mContentGradientBg = findViewById(R.id.hot_app_large_content_gradient_bg)
        // The four slots share one item layout, so each icon is found inside its own slot by the
        // same id.
        mFirstBelnoNexLayout = findViewById(R.id.hot_app_large_item_first)
        mSecondBelnoNexLayout = findViewById(R.id.hot_app_large_item_second)
        mThirdBelnoNexLayout = findViewById(R.id.hot_app_large_item_third)
        mFourthBelnoNexLayout = findViewById(R.id.hot_app_large_item_fourth)
        mFirstBelnoNexLayoutIv = mFirstBelnoNexLayout.findViewById(R.id.hot_app_large_icon)
        mSecondBelnoNexLayoutIv = mSecondBelnoNexLayout.findViewById(R.id.hot_app_large_icon)
        mThirdBelnoNexLayoutIv = mThirdBelnoNexLayout.findViewById(R.id.hot_app_large_icon)
        mFourthBelnoNexLayoutIv = mFourthBelnoNexLayout.findViewById(R.id.hot_app_large_icon)
        ReflectUtils2.setNightMode(mFirstBelnoNexLayoutIv, 0)
        ReflectUtils2.setNightMode(mSecondBelnoNexLayoutIv, 0)
        ReflectUtils2.setNightMode(mThirdBelnoNexLayoutIv, 0)
        ReflectUtils2.setNightMode(mFourthBelnoNexLayoutIv, 0)
        mBelnoNexItemConentList = listOf(
            mFirstBelnoNexLayout,
            mSecondBelnoNexLayout,
            mThirdBelnoNexLayout,
            mFourthBelnoNexLayout
        )

        // Only the slot roots get the touch wrapper. mAdTouchListener writes mClickLocation, which
        // the next monitor click report reads.
        mFirstBelnoNexLayout.addTouchWrapper(mAdTouchListener)
        mSecondBelnoNexLayout.addTouchWrapper(mAdTouchListener)
        mThirdBelnoNexLayout.addTouchWrapper(mAdTouchListener)
        mFourthBelnoNexLayout.addTouchWrapper(mAdTouchListener)
        mTopicTitle.typeface = FontUtils.getTypeface(70)
    }

    /**
     * Reloads the four app icons so that the dark icon setting is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        if (::mBelnoNexLargeBean.isInitialized && mBelnoNexLargeBean.belnoNexLargeItemList.size >= 4) {
            loadImage(mBelnoNexLargeBean.belnoNexLargeItemList[0].iconUrl, mIvOptionsWithCorner, mFirstBelnoNexLayoutIv)
            loadImage(mBelnoNexLargeBean.belnoNexLargeItemList[1].iconUrl, mIvOptionsWithCorner, mSecondBelnoNexLayoutIv)
            loadImage(mBelnoNexLargeBean.belnoNexLargeItemList[2].iconUrl, mIvOptionsWithCorner, mThirdBelnoNexLayoutIv)
            loadImage(mBelnoNexLargeBean.belnoNexLargeItemList[3].iconUrl, mIvOptionsWithCorner, mFourthBelnoNexLayoutIv)
        }
    }

    /**
     * Only logs; this view takes no action on a more-item click.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
        AppLog.info(TAG, "onMoreItemClick config: $config, ignoreTemplate: ${bean?.ignoreTemplateName},")
    }

    override fun onViewRecycled() {
        // do nothing
    }

    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        // Runs on every call, even when the bind below is skipped, so the card's height is set to
        // the current card list width.
        layoutParams.height = OperationUtils.getCardListWidth()
        // Equality uses cardInfo's equals against the bound bean. An equal card skips the whole
        // rebind, including images, text and listeners.
        val notEqual = !::mBelnoNexLargeBean.isInitialized || cardInfo != mBelnoNexLargeBean
        AppLog.debugLegacy(TAG, "BelnoNexLargeView refreshCard notEqual = $notEqual")
        if (cardInfo is BelnoNexLargeBean && notEqual) {
            val belnoNexLargeBean = cardInfo as BelnoNexLargeBean
            // Fewer than four items leaves the previous content, or nothing, in place.
            // mBelnoNexLargeBean and mShowAppList stay uninitialized until a valid bean arrives
            // here.
            if (belnoNexLargeBean.belnoNexLargeItemList.size >= 4) {
                AppLog.debugLegacy(TAG, "BelnoNexLargeView refreshCard ${belnoNexLargeBean.hashCode()} ")
                mBelnoNexLargeBean = belnoNexLargeBean
                mShowAppList = belnoNexLargeBean.belnoNexLargeItemList
                val bgUrl = belnoNexLargeBean.topicBigPic
                loadImage(bgUrl, mIvOptions, mBackground)
                // The listener reads the field mBelnoNexLargeBean at click time, so after a later
                // rebind it opens the newest topic, not the bean captured here.
                mBackground.setOnClickListener {
                    if (!FastClickUtils.isRapidClick()) {
                        clickOpenWeb(mBelnoNexLargeBean, resources.getString(
                            R.string.vcode_event_string_hot_app_large_view_topic_area))
                    }
                }

                OperationUtils.addBelnoNexLargeTopicId(belnoNexLargeBean.topicId.toString())
                mTopicTitle.text = mBelnoNexLargeBean.topicName
                // The color string goes through addAlphaToColor three times, giving the same RGB
                // at alpha 0, 0.24 and 1. The float array gives one position for each of the three
                // colors, and the drawable runs top to bottom.
                val bigBackgroundColor = belnoNexLargeBean.bigBackgroundColor
                val gradientDrawable = CustomGradientDrawable(
                    intArrayOf(
                        addAlphaToColor(bigBackgroundColor, 0f),
                        addAlphaToColor(bigBackgroundColor, 0.24f),
                        addAlphaToColor(bigBackgroundColor, 1f)
                    ), floatArrayOf(0.0f, 0.1f, 0.6f), GradientDrawable.Orientation.TOP_BOTTOM
                )
                mContentGradientBg.background = gradientDrawable
                // Slots are filled by fixed index 0 to 3. Items past the fourth stay in
                // mShowAppList but are never drawn.
                belnoNexLargeBean.belnoNexLargeItemList[0].let {
                    refreshItemView(it, mFirstBelnoNexLayout, 0)
                }
                belnoNexLargeBean.belnoNexLargeItemList[1].let {
                    refreshItemView(it, mSecondBelnoNexLayout, 1)
                }
                belnoNexLargeBean.belnoNexLargeItemList[2].let {
                    refreshItemView(it, mThirdBelnoNexLayout, 2)
                }
                belnoNexLargeBean.belnoNexLargeItemList[3].let {
                    refreshItemView(it, mFourthBelnoNexLayout, 3)
                }
            }
        }
    }

    /**
     * Draws one slot from one item: icon, title, button look and text, and click listeners for the
     * button, the icon and the whole slot. A null bean or view does nothing. It runs on bind and
     * again from onApplicationChanged. Each call replaces the three listeners set before, so only
     * the handlers for the current install state remain. index becomes the position in the click
     * report and in the click monitor.
     */
    private fun refreshItemView(belnoNexLargeItemBean: BelnoNexLargeItemBean?, item: View?,
                                index: Int) {
        if (item == null || belnoNexLargeItemBean == null) {
            return
        }
        // The ScanImageView is passed to loadImage as an ImageView. It is the same view that
        // onDarkIconSwitchChange reloads through the slot icon fields.
        val iconImg = item.findViewById<ScanImageView>(R.id.hot_app_large_icon)
        val iconUrl = belnoNexLargeItemBean.iconUrl
        loadImage(iconUrl, mIvOptionsWithCorner, iconImg)

        val titleTxt = item.findViewById<TextView>(R.id.hot_app_large_title)
        titleTxt.text = belnoNexLargeItemBean.titleZh
        refreshNameTheme(titleTxt)

        val installInstallBtn = item.findViewById<ClickableTextViewAlpha>(R.id.hot_app_large_install_text)
        AccessibilityUtils.setAccessibilityClassName(installInstallBtn, Button::class.java.name, null)
        ReflectUtils2.setNightMode(installInstallBtn, 0)
        refreshInstallBtnTheme(installInstallBtn, belnoNexLargeItemBean)
        // The install flag picks the branch. Each branch gives the button, the icon and the slot
        // their own region codes, which reportClick sends as region.
        if (belnoNexLargeItemBean.isInstalled) {
            installInstallBtn.text = resources.getString(R.string.open_link)
            installInstallBtn.contentDescription = resources.getString(R.string.open_link)
            installInstallBtn.setOnClickListener {
                // The button text is read when the click happens, so the report gets the label
                // shown at that moment.
                clickOpenApp(belnoNexLargeItemBean, index, installInstallBtn.text.toString(),
                    "5")
            }
            iconImg.setOnClickListener {
                clickOpenApp(belnoNexLargeItemBean, index,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "1")
            }
            item.setOnClickListener {
                clickOpenApp(belnoNexLargeItemBean, index,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open),
                    "6")
            }
        } else {
            installInstallBtn.text = resources.getString(R.string.card_install_confirm)
            installInstallBtn.contentDescription = resources.getString(R.string.card_install_confirm)
            // Only the button click passes true for isClickTxt; icon and slot clicks pass false.
            installInstallBtn.setOnClickListener {
                clickInstall(belnoNexLargeItemBean, index, true,
                    installInstallBtn.text.toString(), "4")
            }
            iconImg.setOnClickListener {
                clickInstall(belnoNexLargeItemBean, index, false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "1")
            }
            item.setOnClickListener {
                clickInstall(belnoNexLargeItemBean, index, false,
                    resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install),
                    "6")
            }
        }
    }

    /**
     * Sets the same font, corner background and white text for both install states; only the text
     * set in refreshItemView tells the states apart. The radius comes from getBannerBtnRadius on
     * each call.
     */
    private fun refreshInstallBtnTheme(installText: ClickableTextViewAlpha,
                                       belnoNexItemBean: BelnoNexLargeItemBean?) {
        installText.typeface = FontUtils.getTypeface(65)
        val buttonRadius = getBannerBtnRadius()
        val solidCornerBg = context.getColor(R.color.normal_cpd_app_open_button_bg_7x)
        val backgroundDrawable = ButtonBackgroundUtils.createSolidCornerDrawable(solidCornerBg, buttonRadius)
        val whiteColorValue = context.getColor(R.color.white_color)
        installText.setBackground(backgroundDrawable)
        installText.setTextColor(whiteColorValue)
    }

    /**
     * With a null view only the typeface lookup happens; otherwise the view gets that font and
     * white text.
     */
    private fun refreshNameTheme(textView: TextView?) {
        val typeface = FontUtils.getTypeface(65)
        textView?.let{
            it.typeface = typeface
            it.setTextColor(resources.getColor(R.color.white, null))
        }
    }

    /**
     * More than 3 means at least four, the same bound as refreshCard. Before the first valid bind
     * it returns false.
     */
    private fun checkValidData(): Boolean {
        return ::mBelnoNexLargeBean.isInitialized && mBelnoNexLargeBean.belnoNexLargeItemList.size > 3
    }

    override fun reportItemMonitorExpose() {
        if (!checkValidData()) {
            AppLog.debugLegacy(TAG, "reportItemMonitorExpose, not valid, return.")
            return
        }
        // Only the items in the four drawn slots are reported here.
        val size = minOf(mShowAppList.size, mBelnoNexItemConentList.size)
        for (i in 0 until size) {
            // CPD view monitors are sent on every call, for every drawn item.
            OperationReportUtils.reportCpdMonitorEvents(context,
                mShowAppList[i].viewMonitorUrls, false)
            // For cp 41 the ADX expose monitor goes out once per item id. The id is added to
            // AdFilterManager's ignored target names after sending, so later calls for the same id
            // skip it. The macro JSON is built from this view, and i is sent as the slot position.
            if (mShowAppList[i].cp == 41) {
                if (!AdFilterManager.getInstance()
                        .isIgnoredTargetName(mShowAppList[i].id.toString())) {
                    val clickMacroJsonStr = OperationReportUtils.buildExposeMacroJson(this)
                    OperationReportUtils.reportBelnoNexExposeMonitor(context,
                        clickMacroJsonStr, mShowAppList[i].adxMonitorUrls, i, 2,
                        "35|1|48|7")
                    AdFilterManager.getInstance().addIgnoredTargetName(mShowAppList[i].id.toString())
                }
            }
        }
    }

    override fun getExposedMap(): HashMap<String, String> {
        val belnoNexLargeReportMap = HashMap<String, String>()
        if (!checkValidData()) {
            AppLog.debugLegacy(TAG, "refreshTemplateSecond, list size < 3, return!")
            return belnoNexLargeReportMap
        }
        // Each field joins the four items with a pipe in slot order; for example, titles A, B, C
        // and D give A|B|C|D. All of these index reads rely on the four-item check above.
        val appNames = (mBelnoNexLargeBean.belnoNexLargeItemList[0].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].titleZh)
        val appPkgs = (mBelnoNexLargeBean.belnoNexLargeItemList[0].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].packageName)
        val appVersionCodes = (mBelnoNexLargeBean.belnoNexLargeItemList[0].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].versionCode)
        // The leading toString() makes the chain a String, so every later + concatenates.
        val appIds = (mBelnoNexLargeBean.belnoNexLargeItemList[0].id.toString() + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].id + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].id + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].id)
        val cps = (mBelnoNexLargeBean.belnoNexLargeItemList[0].cp.toString() + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].cp + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].cp + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].cp)
        // cpdps becomes a JSON array of four one-key objects, cpdps1 to cpdps4, in slot order. If
        // a put throws, the objects added before it are still serialised.
        val cpdpsList = JSONArray()
        try {
            val cpdpsItem1Object = JSONObject()
            cpdpsItem1Object.put("cpdps1", mBelnoNexLargeBean.belnoNexLargeItemList[0].cpdps)
            cpdpsList.put(cpdpsItem1Object)
            val cpdpsItem2Object = JSONObject()
            cpdpsItem2Object.put("cpdps2", mBelnoNexLargeBean.belnoNexLargeItemList[1].cpdps)
            cpdpsList.put(cpdpsItem2Object)
            val cpdpsItem3Object = JSONObject()
            cpdpsItem3Object.put("cpdps3", mBelnoNexLargeBean.belnoNexLargeItemList[2].cpdps)
            cpdpsList.put(cpdpsItem3Object)
            val cpdpsItem4Object = JSONObject()
            cpdpsItem4Object.put("cpdps4", mBelnoNexLargeBean.belnoNexLargeItemList[3].cpdps)
            cpdpsList.put(cpdpsItem4Object)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }
        val cpdps = cpdpsList.toString()
        // Only items from cp 41 carry an adx param, the others are blank
        val adxStParam = ((if (mBelnoNexLargeBean.belnoNexLargeItemList[0].cp == 41)
                    mBelnoNexLargeBean.belnoNexLargeItemList[0].adxStParam else " ") + "|" +
                (if (mBelnoNexLargeBean.belnoNexLargeItemList[1].cp == 41)
                    mBelnoNexLargeBean.belnoNexLargeItemList[1].adxStParam else " ") +
                "|" + (if (mBelnoNexLargeBean.belnoNexLargeItemList[2].cp == 41)
            mBelnoNexLargeBean.belnoNexLargeItemList[2].adxStParam else " ") + "|" +
                (if (mBelnoNexLargeBean.belnoNexLargeItemList[3].cp == 41)
                    mBelnoNexLargeBean.belnoNexLargeItemList[3].adxStParam else " "))
        val index = "0|1|2|3"

        belnoNexLargeReportMap["type_id"] = mBelnoNexLargeBean.operationId.toString()
        belnoNexLargeReportMap["app_name"] = appNames
        belnoNexLargeReportMap["app_pkg"] = appPkgs
        belnoNexLargeReportMap["app_version_code"] = appVersionCodes
        belnoNexLargeReportMap["position"] = index
        belnoNexLargeReportMap["appid"] = appIds
        belnoNexLargeReportMap["cp"] = cps
        belnoNexLargeReportMap["cpdps"] = cpdps
        belnoNexLargeReportMap["adx_st_param"] = adxStParam
        belnoNexLargeReportMap["label"] = "-1|-1|-1|-1"
        belnoNexLargeReportMap["introduction"] = "0|0|0|0"
        belnoNexLargeReportMap["topic_name"] = mBelnoNexLargeBean.topicName
        belnoNexLargeReportMap["topic_id"] = mBelnoNexLargeBean.topicId.toString()

        return belnoNexLargeReportMap
    }

    /**
     * Carries the same per-item and topic fields as getExposedMap, built the same way. It leaves
     * out type_id, adx_st_param, label and introduction, and it is empty before a valid bind.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val belnoNexLargeReportMap = HashMap<String, String>()
        if (!checkValidData()) {
            AppLog.debugLegacy(TAG, "getReportDurationMap, not valid, return.")
            return belnoNexLargeReportMap
        }
        val appNames = (mBelnoNexLargeBean.belnoNexLargeItemList[0].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].titleZh + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].titleZh)
        val appPkgs = (mBelnoNexLargeBean.belnoNexLargeItemList[0].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].packageName + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].packageName)
        val appVersionCodes = (mBelnoNexLargeBean.belnoNexLargeItemList[0].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].versionCode + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].versionCode)
        val appIds = (mBelnoNexLargeBean.belnoNexLargeItemList[0].id.toString() + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].id + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].id + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].id)
        val cps = (mBelnoNexLargeBean.belnoNexLargeItemList[0].cp.toString() + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[1].cp + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[2].cp + "|" +
                mBelnoNexLargeBean.belnoNexLargeItemList[3].cp)
        val cpdpsList = JSONArray()
        try {
            val cpdpsItem1Object = JSONObject()
            cpdpsItem1Object.put("cpdps1", mBelnoNexLargeBean.belnoNexLargeItemList[0].cpdps)
            cpdpsList.put(cpdpsItem1Object)
            val cpdpsItem2Object = JSONObject()
            cpdpsItem2Object.put("cpdps2", mBelnoNexLargeBean.belnoNexLargeItemList[1].cpdps)
            cpdpsList.put(cpdpsItem2Object)
            val cpdpsItem3Object = JSONObject()
            cpdpsItem3Object.put("cpdps3", mBelnoNexLargeBean.belnoNexLargeItemList[2].cpdps)
            cpdpsList.put(cpdpsItem3Object)
            val cpdpsItem4Object = JSONObject()
            cpdpsItem4Object.put("cpdps4", mBelnoNexLargeBean.belnoNexLargeItemList[3].cpdps)
            cpdpsList.put(cpdpsItem4Object)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }
        val cpdps = cpdpsList.toString()
        val index = "0|1|2|3"

        belnoNexLargeReportMap["app_name"] = appNames
        belnoNexLargeReportMap["app_pkg"] = appPkgs
        belnoNexLargeReportMap["app_version_code"] = appVersionCodes
        belnoNexLargeReportMap["position"] = index
        belnoNexLargeReportMap["appid"] = appIds
        belnoNexLargeReportMap["cp"] = cps
        belnoNexLargeReportMap["cpdps"] = cpdps
        belnoNexLargeReportMap["topic_name"] = mBelnoNexLargeBean.topicName
        belnoNexLargeReportMap["topic_id"] = mBelnoNexLargeBean.topicId.toString()
        return belnoNexLargeReportMap
    }

    /**
     * Builds one click report for a single item. It reads mBelnoNexLargeBean without a check,
     * which holds because click listeners exist only on slots drawn after refreshCard set it.
     * banner is added only for a non-blank item, and the calls in this class leave item empty. A
     * null bean sends only type, type_id, button and the topic fields.
     */
    private fun reportClick(button: String, belnoNexItemBean: BelnoNexLargeItemBean?, index: Int,
                            item: String = "", classify: String = "6") {
        val reportMap = HashMap<String, String>()
        reportMap["type"] = getReportType()
        reportMap["type_id"] = mBelnoNexLargeBean.operationId.toString()
        reportMap["button"] = button
        if (item.isNotBlank()) {
            reportMap["banner"] = item
        }
        if (belnoNexItemBean != null) {
            reportMap["app_name"] = belnoNexItemBean.titleZh
            reportMap["app_version_code"] = belnoNexItemBean.versionCode
            reportMap["app_pkg"] = belnoNexItemBean.packageName
            reportMap["position"] = index.toString()
            reportMap["appid"] = belnoNexItemBean.id.toString()
            reportMap["cp"] = belnoNexItemBean.cp.toString()
            reportMap["cpdps"] = belnoNexItemBean.cpdps
            reportMap["label"] = "-1"
            reportMap["introduction"] = "0"
            // Records whether the base view's mIconPlayedAnim flag was set at click time.
            reportMap["effect"] = if (mIconPlayedAnim) "1" else "0"
            reportMap["region"] = classify
        }
        reportMap["topic_name"] = mBelnoNexLargeBean.topicName
        reportMap["topic_id"] = mBelnoNexLargeBean.topicId.toString()
        reportClickContent(reportMap)
    }

    override fun getReportType(): String {
        return "18"
    }

    /**
     * Loads the url into imageView with the given options. A failed load calls
     * reportImageLoadFail. Both callbacks return false and do nothing else.
     */
    private fun loadImage(bgUrl: String, requestOptions: RequestOptions, imageView: ImageView) {
        ImageLoaderFactory.createImageLoader(context)
            .load(bgUrl)
            .apply(requestOptions)
            .listener(object : LoadResultListener{
                override fun onLoadingFailed(url: String?, e: Exception?): Boolean {
                    reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(url: String?, resource: Any?): Boolean = false

            })
            .intoImageView(imageView)
    }

    /**
     * Launches the app by package name, then sends the click monitors, then the click report with
     * the region code.
     */
    private fun clickOpenApp(belnoNexItemBean: BelnoNexLargeItemBean, index: Int, buttonStr: String,
                             classify: String) {
        mPresenter.launchApp(context, belnoNexItemBean.packageName)
        reportMonitorClick(belnoNexItemBean, index)
        reportClick(buttonStr, belnoNexItemBean, index, classify = classify)
    }

    /**
     * The presenter gets isClickTxt and the index as a string and opens the download detail. The
     * reports that follow are the same as in clickOpenApp.
     */
    private fun clickInstall(belnoNexItemBean: BelnoNexLargeItemBean, index: Int,
                             isClickTxt: Boolean, buttonStr: String,
                             classify: String) {
        mPresenter.jumpToDownloadDetail(context, isClickTxt, belnoNexItemBean, index.toString())
        reportMonitorClick(belnoNexItemBean, index)
        reportClick(buttonStr, belnoNexItemBean, index, classify = classify)
    }

    /**
     * Opens the topic web page first, then reports a topic click with the given label.
     */
    private fun clickOpenWeb(bean: BelnoNexLargeBean, item: String) {
        mPresenter.jumpToWebPage(context, bean)
        reportTopicClick(item, bean)
    }

    /**
     * type_id comes from the field and the topic fields come from bean. clickOpenWeb passes the
     * field itself, so both describe the same topic. With the default empty classify, no banner
     * key is sent.
     */
    private fun reportTopicClick(item: String, bean: BelnoNexLargeBean, classify: String = "") {
        val reportMap = HashMap<String, String>()
        reportMap["type"] = getReportType()
        reportMap["type_id"] = mBelnoNexLargeBean.operationId.toString()
        reportMap["button"] = item
        if (classify.isNotBlank()) {
            reportMap["banner"] = classify
        }
        reportMap["topic_name"] = bean.topicName
        reportMap["topic_id"] = bean.topicId.toString()
        reportClickContent(reportMap)
    }

    /**
     * CPD click monitors go out on every click. For cp 41 the ADX click monitor, carrying
     * mClickLocation, is sent once per item id. It is tracked in the ignored view name set, which
     * is separate from the target name set used for exposure, so one id can be reported once as
     * exposed and once as clicked.
     */
    private fun reportMonitorClick(belnoNexLargeItemBean: BelnoNexLargeItemBean, index: Int) {
        OperationReportUtils.reportCpdMonitorEvents(context,
            belnoNexLargeItemBean.clickMonitorUrls, false)
        if (belnoNexLargeItemBean.cp == 41 &&
            !AdFilterManager.getInstance().isIgnoredViewName(belnoNexLargeItemBean.id.toString())) {
            OperationReportUtils.reportClickMonitorEventBelnoNex(context, mClickLocation,
                belnoNexLargeItemBean.adxMonitorUrls, index, 3, "35|1|48|10")
            AdFilterManager.getInstance().addIgnoredViewName(belnoNexLargeItemBean.id.toString())
        }
    }


    override fun isLargeBanner(): Boolean = true


    /**
     * The radius argument goes only to super; the second call uses the launcher's widget radius
     * instead.
     */
    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        SmoothCornerUtils.B(this, LauncherRadiusManager.getWidgetRadius())
    }

    /**
     * Records the touch position of an item for the ad click monitor.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected val mAdTouchListener =
        View.OnTouchListener { _, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The location is cleared first, so a failed JSON build leaves an empty string and
                // not the previous touch.
                val jsonObject = JSONObject()
                mClickLocation = ""
                try {
                    // ad_macro
                    jsonObject.put("x", event.x.toInt())
                    jsonObject.put("y", event.y.toInt())
                    jsonObject.put("real_x", event.rawX.toInt())
                    jsonObject.put("real_y", event.rawY.toInt())
                    mClickLocation = jsonObject.toString()
                } catch (exception: JSONException) {
                    AppLog.errorWithThrowable("BaseBelnoNexTemplate", "Package Macro parameters failed.",
                        exception)
                }
            }
            // The listener does not consume the event, so the view's own touch and click handling
            // still run.
            false
        }

    /**
     * Builds an ARGB int from a color string and an alpha fraction. A 7-character string is used
     * as is; for any other length the first character is replaced by '#'. Alpha is clamped to
     * 0..1, scaled by 255 and truncated, and it replaces any alpha the parsed color had. Example:
     * #336699 with 0.24 gives 61 (0x3D), so the result is 0x3D336699; with 1 the result is
     * 0xFF336699.
     */
    private fun addAlphaToColor(color: String, alpha: Float): Int {
        val realColor = if (color.length != 7) {
            "#" + color.substring(1)
        } else {
            color
        }
        val rgbColor = Color.parseColor(realColor)
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255).toInt()
        return (alphaInt shl 24) or (rgbColor and 0x00ffffff)
    }

}
