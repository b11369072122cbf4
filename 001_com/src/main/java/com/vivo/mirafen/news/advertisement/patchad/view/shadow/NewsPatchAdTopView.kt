/*
 * Inflates a small top bar holding a back icon, a title and a countdown view, and passes settings
 * and events between them and the host. setData puts the ad object into the countdown view, fills
 * the title and routes the countdown's close event to the listener stored by setCountdownListener.
 * setChildLayoutParams switches margins and text size between landscape and portrait, and the back
 * icon is shown only in landscape. Both listeners are read when their event fires, so they may be
 * set before or after setData and setChildLayoutParams.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.shadow

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.advertisement.patchad.view.countdown.NewsPatchAdCountdownView
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdBackListener
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdCountdownListener
import com.vivo.mirafen.news.advertisement.patchad.view.listener.OnPatchAdPlayProgressListener
import com.vivo.mirafen.news.info.ADInfo

/**
 * 顶部标题，倒计时、返回按钮View
 *
 */
class NewsPatchAdTopView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * These three are looked up once in initView and stay null only if the inflated layout lacks
     * the matching id, in which case every call that uses them does nothing.
     */
    private var mTitleTextView: TextView? = null
    private var mBackIv: ImageView? = null
    private var mNewsPatchAdCountdownView: NewsPatchAdCountdownView? = null

    //listener
    private var mBackListener: OnPatchAdBackListener? = null
    /**
     * Filled by setCountdownListener and read only inside the countdown callback that setData
     * installs.
     */
    private var mCountdownListener: OnPatchAdCountdownListener? = null

    /**
     * Runs for every constructor overload, so the child views exist before any setter is called.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // 将布局文件添加到视图中
        LayoutInflater.from(context).inflate(R.layout.news_view_patch_top_small_layout, this, true)
        // 在这里进一步初始化视图和设置
        mBackIv = this.findViewById(R.id.iv_patch_back)
        mTitleTextView = this.findViewById(R.id.tv_title)
        mNewsPatchAdCountdownView = this.findViewById(R.id.countdownView)
        //事件添加
        mBackIv?.setOnClickListener {
            // The listener is read at click time, so a back listener set after inflation still
            // receives the click.
            mBackListener?.onBack()
        }
    }

    fun setAdPaused(isAdPaused: Boolean) {
        mNewsPatchAdCountdownView?.setAdPaused(isAdPaused)
    }

    fun setBackListener(backListener: OnPatchAdBackListener?) {
        mBackListener = backListener
    }

    fun setChildLayoutParams(isLandscape: Boolean) {
        if (isLandscape) {
            mBackIv?.let {
                it.visibility = VISIBLE
                // The cast requires the child's parent in the layout to be a RelativeLayout,
                // otherwise it throws ClassCastException. The margin is changed on the existing
                // params object.
                val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = BaseUtils.dpToPx(it.context, 36f)
            }
            mTitleTextView?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = BaseUtils.dpToPx(it.context, 3f)
                params.topMargin = BaseUtils.dpToPx(it.context, 38f)
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            }
            mNewsPatchAdCountdownView?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = BaseUtils.dpToPx(it.context, 38f)
                params.rightMargin = BaseUtils.dpToPx(it.context, 52f)
            }
        } else {
            // In portrait the back icon is removed from layout, so the title and countdown use
            // smaller margins and the title shrinks from 18 to 14 dp.
            mBackIv?.setVisibility(GONE)
            mNewsPatchAdCountdownView?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = BaseUtils.dpToPx(it.context, 10f)
                params.rightMargin = BaseUtils.dpToPx(it.context, 13f)
            }
            mTitleTextView?.let {
                val params = it.layoutParams as RelativeLayout.LayoutParams
                params.topMargin = BaseUtils.dpToPx(it.context, 12f)
                params.leftMargin = BaseUtils.dpToPx(it.context, 16f)
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
        }
    }

    fun setCountdownListener(countdownListener: OnPatchAdCountdownListener?) {
        mCountdownListener = countdownListener
    }

    fun setData(adInfo: ADInfo?) {
        if (adInfo != null) {
            mNewsPatchAdCountdownView?.setData(adInfo.adObject)
            mTitleTextView?.let {
                val adObject = adInfo.adObject
                // The video title wins over the materials title. For example, a null video title
                // with materials title "Sale" shows "Sale", and if both are null the text is
                // cleared to an empty string.
                val title = (adObject?.video?.title ?: adObject?.materials?.title) ?: ""
                it.text = title
            }
        }
        // This is installed even when adInfo is null. The close way is forwarded unchanged, and
        // nothing happens if no countdown listener has been set.
        mNewsPatchAdCountdownView?.setCountdownListener(object : OnPatchAdCountdownListener {
            override fun onAdClose(closeWay: Int) {
                mCountdownListener?.onAdClose(closeWay)
            }
        })
    }

    /**
     * 设置倒计时View的播放进度监听
     */
    fun setImageProgress(playProgressListener: OnPatchAdPlayProgressListener?) {
        mNewsPatchAdCountdownView?.setPlayProgressListener(playProgressListener)
    }
}
