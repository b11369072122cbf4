/*
 * Shows a top operation view that recommends one card from the card store, with a background image
 * and an add button. The host passes an OperationBean to setData, which stores its
 * RecommendCardFYBean, resets the exposure and click budgets, and loads the image through Glide;
 * the button only appears once the bitmap has arrived. Tapping the button asks the "cardstore"
 * service to add the card, while tapping anywhere else opens the card detail screen through the
 * "mainapp" service. checkData accepts a bean only if the card store says the card is valid and
 * not yet added. Clicks and exposures go to VivoDataReporter, and each budget hides and removes
 * the operation once it runs out.
 */
package com.vivo.hiboard.operation.opype.recommendcard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.BaseApplication
import com.vivo.hiboard.R
import com.vivo.mirafen.appletstore.api.ICardStoreModuleService
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import app.common2.ToastUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import callback.ResultCallback as AddCardCallback
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.torviria.core.utils.CanvasUtils
import log.Logger
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.baseview.BaseTopOperationView
import com.vivo.hiboard.operation.baseview.CheckDataCallback
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.recommendcard.model.RecommendCardFYBean
import com.vivo.mirafen.ui.widget.button.CardTextButton
import java.util.HashMap

class RecommendCardFYView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : BaseTopOperationView(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "RecommendCardFYView"

    /**
     * Both lateinit views are bound in onFinishInflate, so using them before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUnderImg: ImageView
    private lateinit var mBt: CardTextButton
    /**
     * Built once, in the first setData call, and reused by every later image load.
     */
    private var mImageOptions: RequestOptions? = null

    /**
     * Set only by setData, and stays null until a bean with a recommendCardFYBean arrives.
     */
    private var mRecommendCard: RecommendCardFYBean? = null
    /**
     * Both budgets default to 1 and are overwritten from the bean on each setData, which restarts
     * the countdown.
     */
    private var remainedExposeCount: Int = 1
    private var remainedClickCount: Int = 1

    override fun onFinishInflate() {
        super.onFinishInflate()
        mUnderImg = findViewById(R.id.re_card_under_image)
        mBt = findViewById(R.id.re_card_bt)
        mBt.setOnClickListener { addCard() }
        // A tap on the body reports source 2, spends one click from the budget and then opens the
        // detail screen. If the budget runs out, the detail screen still opens after the hide
        // starts.
        setOnClickListener{
            reportClick(2)
            clickClose()
            gotoCardDetail()
        }

        CanvasUtils.setViewMode(mBt, 0)
        CanvasUtils.setViewMode(mUnderImg, 0)
    }

    // Hides the operation view once the allowed number of clicks is used up
    private fun clickClose() {
        // With clkClose = 2, the first body tap leaves 1 and the second leaves 0, which hides and
        // removes the view. If clkClose is 0, the first tap already gives -1.
        remainedClickCount--
        Logger.info(TAG, "remainedClickCount $remainedClickCount")
        if (remainedClickCount <= 0) {
            topOperationContainer.hideOpContainerWithAnimation()
            OperationManager.getInstance().removeOperation(mOperationBean)
        }
    }

    /**
     * The source tells the taps apart: 1 is the add button, 2 is the body, 3 is "more" and 4 is
     * close. Nothing is sent while no bean has been set.
     */
    private fun reportClick(source: Int) {
        mRecommendCard?.apply {
            val value: MutableMap<String, String> = HashMap()
            value["card_id"] = id.toString()
            value["button"] = source.toString()
            value["operation_id"] = opId.toString()
            value["operation_type"] = "2"
            VivoDataReporter.getInstance().reportEvent(1,1,"001|044|01|035", value)
        }
    }

    private fun addCard() {
        // Guards against repeated taps, so the card store is not contacted when the throttle check
        // reports true.
        if (BaseUtils.isThrottled(1000)) {
            Logger.info(TAG, "add card too fast.so return")
            return
        }
        // If the card store service cannot be found, the method returns quietly, with no toast and
        // no report.
        val cardStore = ServiceManager2.getInstance().findService("cardstore") as ICardStoreModuleService? ?: return
        cardStore.addCard(mRecommendCard?.id.toString(), object : AddCardCallback<Any>{
            override fun onSuccess(e: Any?) {
                Logger.info(TAG, "add card success")
                // A successful add only hides the container here. It does not remove the operation
                // from OperationManager the way the budget paths do.
                mTopOperationContainer.hideOpContainerWithAnimation()
                ToastUtils.showToast(context, context.getString(R.string.card_added_success), 0)
            }

            override fun onFail(errorCode: Int, e: String?) {
                // Error code 1 shows the too-many-times tip, code 0 shows the download-progress
                // error, and any other code shows the generic failure toast.
                when (errorCode){
                    1 ->{
                        ToastUtils.showToast(BaseApplication.getApplication(), BaseApplication.getApplication().getString(R.string.card_added_too_many_times_tips), 0)
                    }
                    0 ->{
                        ToastUtils.showToast(BaseApplication.getApplication(), BaseApplication.getApplication().getString(R.string.cards_download_progress_error), 0)
                    }
                    else ->{
                        ToastUtils.showToast(BaseApplication.getApplication(), BaseApplication.getApplication().getString(R.string.fail_to_add_card), 0)
                    }
                }
            }
        }, true)
        // The click is reported as soon as the add request has been handed off, before its
        // callback has a result.
        reportClick(1)
    }

    private fun gotoCardDetail() {
        // Without the "mainapp" service, no screen opens and nothing is logged.
        val mainAppApi = ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService?
        if (mainAppApi == null) return
        try {
            val intent = Intent()
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity")
            intent.putExtra("extra_card_type", mRecommendCard?.id)
            mainAppApi.startToActivityFromDismiss(intent, mContext, -1, "operationTemplate")
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "start card setting activity fail", e)
        }
    }

    override fun setData(operationBean: OperationBean?) {
        // A rejected bean leaves the earlier card, the budgets and the image unchanged.
        if (operationBean == null || operationBean.recommendCardFYBean == null){
            Logger.info(TAG, "init bean is null or not template bean")
            return
        }
        mRecommendCard = operationBean.recommendCardFYBean
        remainedExposeCount = mRecommendCard?.exposeCount ?: 1
        remainedClickCount = mRecommendCard?.clkClose ?: 1

        if (mImageOptions == null) {
            mImageOptions = RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.operation_rc_image_default)
                .placeholder(R.drawable.operation_rc_image_default)
        }
        refreshView(mRecommendCard)
    }

    /**
     * Depends on setData having built mImageOptions first, because the !! below throws if it is
     * still null.
     */
    private fun refreshView(recommendCard: RecommendCardFYBean?) {
        val url = recommendCard?.opBgUrl
        Glide.with(mContext).asBitmap().load(url)
            .apply(mImageOptions!!)
            .into(object : BitmapImageViewTarget(mUnderImg) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    Logger.info(TAG, "onLoadingFailed: $url")
                }

                // The button is revealed only after a successful load, so after a failure only the
                // error drawable shows. A null buttonText falls back to a single space.
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    Logger.info(TAG, "onLoadingSuccess:: $url")
                    mUnderImg.setImageBitmap(bitmap)
                    mBt.visibility = VISIBLE
                    mBt.text = recommendCard?.buttonText?: " "
                }
            })
    }
    /**
     * Returns false when the card store service is missing, because isValid then stays false.
     */
    fun checkDataValid(recommendCard: RecommendCardFYBean?): Boolean{
        if (recommendCard == null) return false

        val cardStore: ICardStoreModuleService? = ServiceManager2.getInstance().findService("cardstore") as ICardStoreModuleService?
        var isValid = false
        if (cardStore != null) {
            isValid = cardStore.isValid(recommendCard.id, recommendCard.cardType, recommendCard.apkName,
                recommendCard.minEngineVersion, recommendCard.minPlatformVersion)
        }
        var isCardAdded = false
        if(cardStore != null){
            isCardAdded = cardStore.isCardAdded(recommendCard.id)
        }
        return (isValid && !isCardAdded)
    }

    override fun moreClick() {
        reportClick(3)
    }

    /**
     * A missing bean or a missing recommendCardFYBean reports false. A null callback means the
     * result is simply dropped.
     */
    override fun checkData(operationBean: OperationBean?, callback: CheckDataCallback?) {
        if (operationBean == null || operationBean.recommendCardFYBean == null) {
            callback?.onCheckDataResult(false)
        } else {
            val isValid = checkDataValid(operationBean.recommendCardFYBean)
            callback?.onCheckDataResult(isValid)
        }
    }

    override fun exposeInfo() {
        if (mRecommendCard == null) return
        val value: MutableMap<String, String> = HashMap()
        value["card_id"] = mRecommendCard?.id.toString()
        value["operation_id"] = mRecommendCard?.opId.toString()
        value["operation_type"] = "2"
        VivoDataReporter.getInstance().reportEvent(1,1,"001|044|02|035", value)
    }

    /**
     * If the card was added somewhere else while this view was away, it is hidden on return. A
     * missing service or a null id counts as not added.
     */
    override fun onMovingIn(inMode: Int) {
        val cardStore: ICardStoreModuleService? = ServiceManager2.getInstance().findService("cardstore") as ICardStoreModuleService?
        val isAdded: Boolean = mRecommendCard?.id?.let { cardStore?.isCardAdded(it) } ?: false
        if (isAdded) {
            Logger.info(TAG, "this card has Added,so hide this op view")
            mTopOperationContainer.hideOpContainerWithAnimation()
        } else {
            Logger.info(TAG, "this card has not Added, do nothing")
        }
    }

    // Hides the operation view once the allowed number of exposures is used up
    override fun onMovingOut(outMode: Int) {
        // With exposeCount = 2, the first move-out leaves 1 and the second leaves 0, which hides
        // the view and removes the operation.
        remainedExposeCount--
        Logger.info(TAG, "remainedExposeCount $remainedExposeCount")
        if (remainedExposeCount <= 0) {
            topOperationContainer.hideOpContainerWithAnimation()
            OperationManager.getInstance().removeOperation(mOperationBean)
        }
    }

    override fun onRemoved() {
    }

    override fun onNightModeChange(isNightMode: Boolean) {
    }

    override fun onScrollStop() {
    }

    override fun onScrollStart() {
    }
    /**
     * Only reports source 4 here.
     */
    override fun onCloseClick(operationBean: OperationBean?){
        reportClick(4)
    }
}
