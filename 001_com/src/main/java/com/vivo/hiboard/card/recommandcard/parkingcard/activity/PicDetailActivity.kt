/*
 * Shows one image uri full screen, or an empty placeholder with an icon when ParkingUtils reports
 * that the uri cannot be read. The "come_from" extra picks the title bar: "albums" gets Cancel and
 * Finish, with Finish posting the uri on UriLiveDataProvider, and any other value gets only Close.
 * It registers with EventBus in onCreate and unregisters in onDestroy, so a night-mode change
 * re-tints the placeholder icon while the screen is alive.
 */
package com.vivo.hiboard.card.recommandcard.parkingcard.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.vivo.common.BbkTitleView
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.UriLiveDataProvider
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.ParkingUtils
import com.vivo.hiboard.common.log.HiLogger
import utils.ViewUtils
import com.vivo.livedatabus.LiveDataBus

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 停车卡片查看大图
 */
class PicDetailActivity : Activity(), View.OnClickListener {
    private var titleBar: BbkTitleView? = null
    private var photoUri: Uri? = null
    private var photoView: ImageView? = null
    /**
     * The source tag from the opener; it picks the title bar layout and stays null when the extra
     * is missing.
     */
    private var fromSource: String? = null
    private var emptyView: LinearLayout? = null
    /**
     * The placeholder icon; it is only tinted for the theme while the empty view is shown.
     */
    private var invalidIconView: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pic_detail)
        titleBar = findViewById<BbkTitleView>(R.id.parking_pic_detial_titlebar)

        emptyView = findViewById<LinearLayout>(R.id.pic_detial_empty_contentview)
        invalidIconView = findViewById<ImageView>(R.id.pic_detail_empty_img)
        ViewUtils.setVisibility(invalidIconView, View.VISIBLE)

        intent?.let {
            try {
                // A bad extra is logged and leaves the fields null, which then takes the
                // placeholder branch below.
                photoUri = it.getParcelableExtra("uri") as Uri?
                fromSource = it.getStringExtra("come_from")
            } catch (e: Exception) {
                HiLogger.e(TAG, "onCreate: e = ${e}")
            }
        }
        photoView = findViewById<ImageView>(R.id.img_pic_detail)

        // One check picks exactly one of the two views, so the image and the placeholder are never
        // visible together.
        if (ParkingUtils.isUriAccessible(photoUri, contentResolver)) {
            photoView?.let {
                it.setImageURI(photoUri)
                it.visibility = View.VISIBLE
            }
            emptyView?.visibility = View.GONE
        } else {
            HiLogger.d(TAG, "onCreate: uri is invalid!!!")
            photoView?.let {
                it.visibility = View.GONE
            }
            emptyView?.visibility = View.VISIBLE
        }
        // Without a source tag the title bar is left with its layout defaults.
        fromSource?.let {
            setupTitleBar(it)
        }
        // Keeps the title bar above the image, which may fill the screen.
        titleBar?.bringToFront()
        // The guard stops a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Sets the icon for the current theme once, after visibility has been chosen above.
        updateEmptyViewByNightMode()
    }

    private fun setupTitleBar(from: String) {
        if (from == "albums") {
            titleBar?.apply {
                setCenterText(getString(R.string.parking_card_select_pic))
                this.showLeftButton()
                this.setLeftButtonText(this@PicDetailActivity.resources.getString(R.string.cancel))
                this.setLeftButtonClickListener {
                    finish()
                }

                this.showRightButton()
                this.setRightButtonText(this@PicDetailActivity.resources.getString(R.string.finish))
                this.setRightButtonClickListener {
                    // With a null uri, Finish closes the screen without posting anything.
                    photoUri?.let {
                        // 通过事件总线发送图片uri
                        LiveDataBus.get().with(UriLiveDataProvider::class.java).getUriData().post(it)
                    }
                    finish()
                }
            }
        } else {
            titleBar?.apply {
                setCenterText(getString(R.string.parking_card_larger_view))
                this.hideLeftButton()

                this.showRightButton()
                this.setRightButtonText(this@PicDetailActivity.resources.getString(R.string.dialog_close))
                this.setRightButtonClickListener {
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so the icon can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(event: NightModeChangeEvent) {
        HiLogger.d(TAG, "onNightModeChange: ")
        updateEmptyViewByNightMode()
    }

    private fun updateEmptyViewByNightMode() {
        // When the image is shown the placeholder is hidden and nothing is changed; reopening
        // shows the current theme.
        if (emptyView?.visibility == View.VISIBLE) {
            if (ThemeManager.getInstance().isDarkMode()) {
                HiLogger.d(TAG, "updateViewByNightMode: ====dark")
                invalidIconView?.setImageResource(R.drawable.parking_invalid_pic_icon_dark)
            } else {
                HiLogger.d(TAG, "updateViewByNightMode: ====normal")
                invalidIconView?.setImageResource(R.drawable.parking_invalid_pic_icon)
            }
        }
    }

    companion object {
        const val TAG = "PicDetailActivity"
    }
}
