/*
 * Builds and shows the "more" panel for a video feed item and routes each panel click to
 * collecting, sharing, removing, block/report feedback or the mine center, then sends a click
 * report. The panel and the feedback window are held in two nullable fields. Each is created only
 * when its field is null and reused while it is set. Each field is cleared when its window is
 * dismissed or when dismissMorePopupWindow runs. Panel types 9 and 10 open the feedback window
 * through showFeedbackItemWindow, and the other handled types, except 8, also end in
 * onItemClickForReport.
 */
package com.vivo.mirafen.news.videofeed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.http.NetworkManager
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper
import com.vivo.mirafen.filemanager.StorageManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.Toast
import com.vivo.mirafen.news.feedback.BaseFeedbackPopupWindow
import com.vivo.mirafen.news.feedback.ZalvaTraReportManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.newsdetail.share.ComprehensivePanelConfig
import com.vivo.mirafen.news.landingpage.newsdetail.share.DetailComprehensivePanelDialog
import com.vivo.hiboard.news.mainviewnews.channel.NewsVideoItemCallback
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.share.ShareUtils
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity
import com.vivo.mirafen.news.utils.NewsDataManager

/**
 * packageName is passed to the panel as its source package and to every feedback report and window
 * as an extra parameter.
 */
class VideoClickMoreFeedback(var packageName: String?) {
    /**
     * Set lazily by showMoreView and reset to null by the dialog's dismiss listener or
     * dismissMorePopupWindow. While it is set, a later showMoreView reuses it, and its click
     * listener still holds the context, view and data captured when it was built.
     */
    private var mMorePopupWindow: DetailComprehensivePanelDialog? = null
    /**
     * Created on the first showFeedbackItemWindow call with that call's feedbackType and newsInfo,
     * and kept until dismissed; later calls only refresh its extra parameters.
     */
    private var mFeedbackWindow: BaseFeedbackPopupWindow? = null
    companion object {
        private const val TAG = "VideoFeedClickMoreFeedback"
    }
    /**
     * Receives item removal, collect and mine center callbacks; when null, those callbacks are
     * skipped through the safe calls.
     */
    var mListener: NewsVideoItemCallback? = null

    /**
     * Lists the panel's bottom actions in insertion order. A non-ad item that is collected gives
     * [6, 8, 9, 13, 10], and one that is not collected gives [7, 8, 9, 13, 10]. An ad gives [9,
     * 13, 10].
     */
    private fun getBottomActions(data: NewsInfo): IntArray {
        val bottomActionList = mutableListOf<Int>()
        if (!data.isAdInfo()) {
            // Leaves out the collect entry (6 or 7) only when the item's package equals
            // "com.vivo.weather" and isDataBringInto() is true; entry 8 is still added.
            if (!(TextUtils.equals("com.vivo.weather", data.packageName) && data.isDataBringInto())) {
                if (data.isCollected) {
                    bottomActionList.add(6)
                } else {
                    bottomActionList.add(7)
                }
            }
            bottomActionList.add(8)
        }
        bottomActionList.add(9)
        bottomActionList.add(13)
        bottomActionList.add(10)

        // Unboxes the list into the IntArray that setBottomActionList takes, keeping the same
        // order.
        return bottomActionList.stream().mapToInt { it as Int }.toArray()
    }

    /**
     * Get the share URL from newsInfo
     *
     * @param newsInfo info of the news
     * @return the Url of share
     */
    internal fun getShareUrl(newsInfo: NewsInfo): String? {
        val url = newsInfo.newsOriginalUrl
        // TextUtils.isEmpty is true for both null and "", so such a URL is returned unchanged and
        // the branch below only sees a non-empty string.
        return if (TextUtils.isEmpty(url)) {
            url
        } else {
            // Replaces every occurrence, so "x?vivo_video_show=0" becomes "x?vivo_video_show=1",
            // and a URL without that text is returned unchanged.
            url!!.replace("vivo_video_show=0", "vivo_video_show=1")
        }
    }

    /**
     * Shows the block (type 1) or report (type 2) feedback window
     * on the root view of the given view.
     */
    internal fun showFeedbackItemWindow(
        feedbackType: Int,
        context: Context,
        newsInfo: NewsInfo,
        view: View,
        sourcePage: String) {
        // The window type and its anchor, the view's root view, are fixed when the window is
        // created. Calling again before dismissal reuses the window whatever feedbackType is
        // passed.
        if (mFeedbackWindow == null) {
            mFeedbackWindow = ZalvaTraReportManager.getInstance()
                .createVideoFeedbackPopupWindow(context, newsInfo, view.rootView, feedbackType)
        }
        // Refreshed on every call so reports use the current package, item and source page.
        mFeedbackWindow?.setExtraParam(packageName, newsInfo, sourcePage)
        // A chosen feedback option always asks mListener to remove the item. The extra feedback
        // report is sent only when isDirectDelete is false.
        mFeedbackWindow?.setFeedbackClickListener { panelType, panelTitle, isDirectDelete ->
            AppLog.error(TAG, "PANEL_TYPE_SHIELD id = $panelType, content = $panelTitle")
            //删除此新闻
            mListener?.onItemFeedback(newsInfo)
            if (!isDirectDelete) {
                ZalvaTraReportManager
                    .getInstance()
                    .zalvaTraReport(context, panelType, panelTitle, newsInfo, null)
            }
        }
        // Clearing the field lets the next call build a fresh window for the new item and type.
        mFeedbackWindow?.setOnDismissListener { mFeedbackWindow = null }
        mFeedbackWindow?.show()
        // Any feedbackType other than 1 takes the second branch. Type 1 gives "5" for an ad and
        // "3" otherwise, and other types give "6" for an ad and "4" otherwise.
        val feedbackPage = if (feedbackType == 1) {
            if (newsInfo.isAdInfo) "5" else "3"
        } else {
            if (newsInfo.isAdInfo) "6" else "4"
        }
        val feedbackTitle =
            if (feedbackType == 1) {
                if (newsInfo.isAdInfo) {
                    context.resources.getString(R.string.news_ad_shield)
                } else {
                    context.resources.getString(R.string.news_block_this_author)
                }
            } else {
                if (newsInfo.isAdInfo) {
                    context.resources.getString(R.string.news_ad_report)
                } else {
                    context.resources.getString(R.string.news_report_feedback)
                }
            }
        // Reports the opening of the first feedback page after the window is shown, using the page
        // code and title chosen above.
        BaseFeedbackPopupWindow.baseFeedbackFirstPageItemClickReport(
            feedbackPage,
            feedbackTitle,
            newsInfo,
            sourcePage,
            packageName)
    }

    /**
     * 消除更多、不感兴趣窗口
     */
    fun dismissMorePopupWindow() {
        // Dismisses both windows, if present, before clearing the fields. Clearing them here means
        // the next show call rebuilds them even if no dismiss listener has run yet.
        mMorePopupWindow?.dismissWindow()
        mFeedbackWindow?.dismiss()
        mMorePopupWindow = null
        mFeedbackWindow = null
    }

    fun onItemClickForReport(panelType: Int, fromPackageName: String, newsPage: Int, newsInfo: NewsInfo?) {
        val itemType = panelType.toString()
        // Prefers the card request id, then the plain request id, and falls back to "" when
        // newsInfo is null or both ids are null or empty.
        val reqId =
            when {
                newsInfo != null && !newsInfo.getTouTiaoCardReqId().isNullOrEmpty() -> newsInfo.getTouTiaoCardReqId()
                newsInfo != null && !newsInfo.getTouTiaoReqId().isNullOrEmpty() -> newsInfo.getTouTiaoReqId()
                else -> ""
            }

        // With a null newsInfo, the report sends rec source "99", category "2" and the text "null"
        // as the article number, because toString on a null value yields "null".
        DataReportHelper.getInstance()
            .reportNewsClick(
                itemType,
                fromPackageName,
                newsPage.toString(),
                (newsInfo?.recSource ?: 99).toString(),
                (newsInfo?.category ?: 2).toString(),
                reqId,
                (newsInfo?.newsArticlrNo).toString())
    }

    /**
     * 显示更多
     */
    fun showMoreView(context: Context, view: View, data: NewsInfo, newsPage: Int, sourcePage: String) {
        if (mMorePopupWindow == null) {
            // Night mode is off only when newsPage is 2, and the share module is hidden for ads.
            val builder =
                ComprehensivePanelConfig.Builder()
                    .setNeedNightMode(newsPage != 2)
                    .setFromPkg(packageName)
                    .setShowShareModule(!data.isAdInfo)
                    .setHideOnHomeKey(true)
                    .setBottomActionList(getBottomActions(data))
            // Captures context, view, data, newsPage and sourcePage from the call that builds the
            // panel.
            val listener = object : DetailComprehensivePanelDialog.ComprehensivePanelClickListener {
                override fun onClick(panelType: Int) {
                    when (panelType) {
                        10 -> {
                            // Type 10 opens feedback type 2, and type 9 opens feedback type 1.
                            showFeedbackItemWindow(2, context, data, view, sourcePage)
                        }
                        9 -> {
                            this@VideoClickMoreFeedback.showFeedbackItemWindow(1, context, data, view, sourcePage)
                        }
                        // Removes the item at once and reports it with panel type "1". This type,
                        // like 9 and 10, is left out of the click report below.
                        8 -> {
                            // 不感兴趣
                            mListener?.onItemFeedback(data)
                            val mNotInterest = context.resources.getString(R.string.news_not_interested)
                            ZalvaTraReportManager.getInstance()
                                .zalvaTraReport(context, "1", mNotInterest, data, null)
                            //点击反馈的打点
                            BaseFeedbackPopupWindow.baseFeedbackFirstPageItemClickReport(
                                "1", mNotInterest, data, sourcePage,
                                packageName
                            )
                        }
                        6, 7 -> {
                            mListener?.onCollectClick(data)
                        }
                        5 -> {
                            val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // If getShareUrl returns null, the clip is created with null text.
                            val clipData = ClipData.newPlainText(null, getShareUrl(data))
                            manager.setPrimaryClip(clipData)
                            com.vivo.mirafen.news.comment.Toast.showShort(
                                context, R.string.copy_link_tips)
                            // The item is recorded in the SHARE tab after the link is copied.
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                        }
                        4 -> {
                            //other shared
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "text/plain"
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share")
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareUrl(data))
                            // A non-Activity context cannot start an activity without
                            // FLAG_ACTIVITY_NEW_TASK, so only that branch sets the flag on the
                            // chooser.
                            if (context is Activity) {
                                context.startActivity(
                                    Intent.createChooser(
                                        shareIntent, context.getString(R.string.share)))
                            } else {
                                val chooser = Intent.createChooser(
                                    shareIntent, context.getString(R.string.share))
                                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(chooser)
                            }
                        }
                        3 -> {
                            // Opens an SMS composer with no recipient and the share URL as its
                            // body.
                            val smsToUri = Uri.parse("smsto:")
                            val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
                            intent.putExtra("sms_body", getShareUrl(data))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                        }
                        2 -> {
                            // The share is recorded before the install and network checks, so it
                            // is kept even when one of them fails.
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                            if (!ShareUtils.isWeiXinInstalled(context)) {
                                com.vivo.mirafen.news.comment.Toast.showShort(
                                    context, R.string.uninstall_app)
                                // This return leaves onClick entirely, so the click report in the
                                // second when is skipped too.
                                return
                            }
                            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                                AppLog.debugLegacy(TAG, "no network, show toast")
                                com.vivo.mirafen.news.comment.Toast.showShort(
                                    context, R.string.news_net_error_os5)
                                return
                            }
                            val shareName = WXEntryActivity::class.java.name
                            val url = getShareUrl(data)
                            // The !! throws if the storage folder is null. The image path is a
                            // fixed name under that folder.
                            val fileFolder = StorageManager.getWordExternalFile()!!
                            val path = fileFolder.absolutePath + "/news_image/news_image.png"
                            ShareUtils.startShareActivity(
                                context,
                                shareName,
                                url,
                                path,
                                data.newsTitle,
                                data.newsTitle,
                                2)
                        }
                        // Same flow as type 2 but passes 1 to startShareActivity. After a
                        // successful launch, addNewsWithCurrentTime runs a second time at the end
                        // of this branch.
                        1 -> {
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                            if (!ShareUtils.isWeiXinInstalled(context)) {
                                com.vivo.mirafen.news.comment.Toast.showShort(
                                    context, R.string.uninstall_app)
                                return
                            }
                            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                                AppLog.debugLegacy(TAG, "no network, show toast")
                                com.vivo.mirafen.news.comment.Toast.showShort(
                                    context, R.string.news_net_error_os5)
                                return
                            }
                            val shareName = WXEntryActivity::class.java.name
                            val url = getShareUrl(data)
                            val fileFolder = StorageManager.getWordExternalFile()!!
                            val path = fileFolder.absolutePath + "/news_image/news_image.png"
                            ShareUtils.startShareActivity(
                                context,
                                shareName,
                                url,
                                path,
                                data.newsTitle,
                                data.newsTitle,
                                1)
                            NewsMineUtils.addNewsWithCurrentTime(context, TabType.SHARE, data)
                        }
                        // Notifies the listener and then opens the mine center.
                        13 -> {
                            mListener?.onMineCenterClick(data)
                            NewsDataManager.getInstance().gotoMineCenter(context)
                        }
                    }
                    // Sends the click report for every type except 8, 9 and 10, including types
                    // that the first when does not handle.
                    when (panelType) {
                        9,
                        10,
                        8 -> {
                        }
                        else -> {
                            onItemClickForReport(panelType, sourcePage, newsPage, data)
                        }
                    }
                }
            }
            // build() is asserted non-null. The root view is passed as the panel's anchor.
            mMorePopupWindow = DetailComprehensivePanelDialog(context, view.rootView, builder.build()!!, listener)
        }
        // Runs on every call, both for a new dialog and a reused one, so the title, background and
        // dismiss listener are set again before each showing.
        mMorePopupWindow?.let { dialog ->
            dialog.isEdgeToEdgeEnabled = true
            // The title resource is "more" for ads and the share tab title otherwise.
            dialog.setTitle(
                if (data.isAdInfo) {
                    R.string.more
                } else {
                    R.string.news_mine_tab_share
                },
                1)
            dialog.build()
            dialog.setBackgroundColor(context.getColor(R.color.color_282828))
            dialog.showWindow()
            // Resetting the field on dismiss makes the next showMoreView rebuild the panel with
            // the new item's actions and captured data.
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    mMorePopupWindow = null
                }
            })
        }
    }
}
