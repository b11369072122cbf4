/*
 * Builds the common native ad view for main-feed bidding ads. It has no video or image behaviour
 * of its own: the video and image hooks are empty, and getVideoView returns null. initViews runs
 * the base setup, then looks up the parent and state-content views, registers each themed child
 * with a ViewNightChangeHelp together with the colour or drawable it should follow, and re-widens
 * the feedback icon's touch area whenever the icon's bounds change. getButtonAdViews adds the
 * state content as one more clickable target, and setLargeDownLoadRect stretches that content's
 * touch area vertically by the footer height plus two margin dimensions.
 */
package com.vivo.mirafen.news.advertisement.widget.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.viewholder.main.ADViewHolderCommon
import com.vivo.mirafen.news.advertisement.widget.BaseNativeAdView
import com.vivo.mirafen.news.advertisement.widget.JalveZaLinearLayoutButton
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.video.widget.DefaultVideoView
import com.vivo.mirafen.ui.expandTouchArea
import com.vivo.mirafen.ui.expandTouchAreaVertically
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import image.loader2.LoadResultListener
import app.log.AppLog

open class BaseMainBiddingAdView @JvmOverloads constructor(
    context: Context,
    attrs: android.util.AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseNativeAdView(context, attrs, defStyleAttr) {
    /**
     * Null until initViews runs, or when the layout has no ads_app_state_content view;
     * getButtonAdViews and setLargeDownLoadRect then skip it.
     */
    private var mAdsStateContent: View? = null
    override fun getVideoView(): DefaultVideoView? {
        return null
    }

    override fun startPlay() {
    }

    override fun stopPlay() {
    }

    override fun setVideoInfo(sourcePage: String, videoId: String?, videoUrl: String?) {
    }

    override fun destroy() {

    }
    override fun initViews(view: View) {
        super.initViews(view)
        mMainBiddingParentAdView = view.findViewById(R.id.ad_parent_view)
        mAdsStateContent = view.findViewById(R.id.ads_app_state_content)

        observeViewNightMode(view)

        mAdsFeedback?.let { feedBackImage ->

            feedBackImage.addOnLayoutChangeListener{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom->

                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    // Runs only when at least one of the icon's four edges differs from the
                    // previous layout, so a layout pass with unchanged bounds does not call
                    // expandTouchArea again.
                    expandTouchArea(this@BaseMainBiddingAdView, feedBackImage, 24.0f)
                }
            }
            feedBackImage.addOnLayoutChangeListener{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom->

                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    expandTouchArea(this@BaseMainBiddingAdView, feedBackImage, 24.0f)
                }
            }
        }
    }

    /**
     * Starts from the base list and appends mAdsStateContent when it exists; with a null state
     * content, the base list comes back unchanged.
     */
    override fun getButtonAdViews(): MutableList<View> {
        val buttonAdViews = super.getButtonAdViews()
        // The state content becomes an extra clickable ad button. A JalveZaLinearLayoutButton
        // mirrors the state button's current text.
        mAdsStateContent?.let {
            (it as? JalveZaLinearLayoutButton)?.run {
                setText(mAdsStateBtn?.text)
            }
            buttonAdViews.add(it)
        }
        return buttonAdViews
    }

    override fun setLargeDownLoadRect() {
        // The work runs in a posted runnable rather than inline, so the footer height is read on a
        // later turn of the message queue instead of during this call.
        post {
            mAdsStateContent?.also{view->
                val offset = context.resources.getDimensionPixelOffset(R.dimen.news_more_to_top) +
                        context.resources.getDimensionPixelOffset(R.dimen.news_ad_item_footer_margin_top)

                // The 32f fallback applies only when mAdsFooterContent is null; a footer that
                // exists but has not been laid out yet gives 0f.
                val footerHeight = mAdsFooterContent?.height?.toFloat() ?: 32f

                // For example, a 96px footer with the two margin dimensions summing to 24px gives
                // 120f.
                val realFooterHeight = footerHeight + offset
                expandTouchAreaVertically(this, view, realFooterHeight)
                // realFooterHeight is captured once, so every later layout change re-applies that
                // same value even if the footer has since changed height; the log line only
                // reports the current height.
                view.addOnLayoutChangeListener{_,_,_,_,_,_,_,_,_->
                    AppLog.debugLegacy("BaseNativeAdView","footer height： ${mAdsFooterContent?.height?.toFloat()}")
                    expandTouchAreaVertically(this, view, realFooterHeight)
                }
            }
        }
   }

    override fun setImageOptions(
        lefOptions: RequestOptions,
        middleOptions: RequestOptions,
        rightOptions: RequestOptions,
        imageLoadListener: LoadResultListener
    ) {

    }

    override fun setImageOptions(options: RequestOptions, imageLoadListener: LoadResultListener) {
    }

    /**
     * Builds two parallel lists, the views and the resource (or Color.WHITE for the container)
     * that each should follow, where index i of one pairs with index i of the other, so every
     * addition must go to both lists in the same order. Nothing runs when mAdsTitle is null;
     * otherwise mAdsTagName, mAdsFeedback and mAdsAppTitle are asserted with !! and throw if
     * missing.
     */
    private fun observeViewNightMode(viewHolderContainer: View) {

        mAdsTitle?.also { title ->
            ReflectUtils2.setNightMode(mAdsFeedback, 0)
            FontSizeUtils.limitFontSize(title.context, title, 5)
            title.setTag(R.color.news_main_item_text_color_selector, true)
            mAdsTagName!!.setTag(R.color.news_ad_footer_adtext_color, true)
            mAdsAppTitle!!.setTag(R.color.news_ad_footer_adtext_color, true)



            val observeViewList = mutableListOf<View>().apply {
                add(mAdsTagName!!)
                add(mAdsFeedback!!)
                add(mAdsAppTitle!!)
                add(title)
                add(viewHolderContainer)
            }


            val observeViewColorList = mutableListOf<Int>().apply {
                add(R.color.news_ad_footer_adtext_color)
                add(R.drawable.news_feedback_btn)
                add(R.color.news_ad_footer_adtext_color)
                add(R.color.news_main_item_text_color_selector)
                add(Color.WHITE)
            }

            // Each optional app-info text view is added only when present, paired with
            // news_biding_ad_des_text_color, so the two lists stay the same length.
            mAppDeveloper?.also { subTitle ->

                ReflectUtils2.setNightMode(subTitle, 0)
                val id = R.color.news_biding_ad_des_text_color
                subTitle.setTag(id, true)
                observeViewList.add(subTitle)
                observeViewColorList.add(id)
            }
            mAppFunction?.also { subTitle ->

                ReflectUtils2.setNightMode(subTitle, 0)
                val id = R.color.news_biding_ad_des_text_color
                subTitle.setTag(id, true)
                observeViewList.add(subTitle)
                observeViewColorList.add(id)
            }
            mAppPermissions?.also { subTitle ->
                ReflectUtils2.setNightMode(subTitle, 0)
                val id = R.color.news_biding_ad_des_text_color
                subTitle.setTag(id, true)
                observeViewList.add(subTitle)
                observeViewColorList.add(id)
            }
            mAppPrivacy?.also { subTitle ->
                ReflectUtils2.setNightMode(subTitle, 0)
                val id = R.color.news_biding_ad_des_text_color
                subTitle.setTag(id, true)
                observeViewList.add(subTitle)
                observeViewColorList.add(id)
            }
            mAppVersion?.also { subTitle ->
                ReflectUtils2.setNightMode(subTitle, 0)
                val id = R.color.news_biding_ad_des_text_color
                subTitle.setTag(id, true)
                observeViewList.add(subTitle)
                observeViewColorList.add(id)
            }
            // Separators are looked up inside the container, and any that the layout lacks are
            // skipped without changing either list.
            viewHolderContainer.findViewById<View>(R.id.separator_1)?.also { view ->
                ReflectUtils2.setNightMode(view, 0)
                val id =  R.color.news_biding_color_26000000
                view.setTag(id, true)
                observeViewList.add(view)
                observeViewColorList.add(id)
            }


            viewHolderContainer.findViewById<View>(R.id.separator_2)?.also { view ->
                ReflectUtils2.setNightMode(view, 0)
                val id =  R.color.news_biding_color_26000000
                view.setTag(id, true)
                observeViewList.add(view)
                observeViewColorList.add(id)
            }


            viewHolderContainer.findViewById<View>(R.id.separator_3)?.also { view ->
                ReflectUtils2.setNightMode(view, 0)
                val id =  R.color.news_biding_color_26000000
                view.setTag(id, true)
                observeViewList.add(view)
                observeViewColorList.add(id)
            }

            viewHolderContainer.findViewById<View>(R.id.separator_4)?.also { view ->
                ReflectUtils2.setNightMode(view, 0)
                val id =  R.color.news_biding_color_26000000
                view.setTag(id, true)
                observeViewList.add(view)
                observeViewColorList.add(id)
            }
            // The helper is not stored in a field; it receives both lists as built above.
            ViewNightChangeHelp(
                viewHolderContainer,
                observeViewList,
                observeViewColorList
            )
        }
    }

    /**
     * Delegates to ADViewHolderCommon.getDownloadBtnText, so the text for a given resId comes from
     * there.
     */
    override fun getAdsStateBtnText(resId: Int, context: Context): CharSequence? {
        return ADViewHolderCommon.getDownloadBtnText(
            resId,
            context
        )
    }
}
