/*
 * Offers a take-photo or pick-from-gallery choice in a list dialog over a transparent activity,
 * and when "isLoadPic" is set it also offers viewing the passed image in PicDetailActivity.
 * onCreate restores or reads the image uri and shows the dialog. An item tap starts the camera,
 * the picker or the detail screen, and onActivityResult posts a camera uri on LiveDataBus or
 * forwards a gallery pick to the detail screen. The awaitingResult flag is shared by the launch
 * methods, the dialog's dismiss and back handlers and onActivityResult, and decides whether
 * dismissing the dialog closes the whole task.
 */
package com.vivo.hiboard.card.recommandcard.parkingcard.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.ClickReporter
import com.vivo.hiboard.basemodules.report.ReportManager
import com.vivo.hiboard.card.recommandcard.parkingcard.ParkingPicEvent
import com.vivo.hiboard.core.log.HiLogger
import com.vivo.livedatabus.LiveDataBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 选择拍照 或选择相册，显示为一个透明的dialogactivity
 */
class PhotoTransparentDialogActivity : Activity() {
    /**
     * The two request codes are matched in onActivityResult to tell a camera result from a gallery
     * result.
     */
    private val requestCodeCamera: Int = 1001
    private val requestCodePhoto: Int = 1002
    /**
     * Holds the incoming image for the detail option, but openCamera replaces it with a new
     * MediaStore row, so a camera result always refers to its own capture target.
     */
    private var photoUri: Uri? = null
    private var pickerBuilder: AlertDialog.Builder? = null
    private var pickerDialog: AlertDialog? = null
    /**
     * True while another screen is being opened or awaited; while it is true, dismissing the
     * dialog does not end this task.
     */
    private var awaitingResult: Boolean = false
    private var rootView: FrameLayout? = null
    /**
     * Both arrays are loaded from resources on first use only and reused if the dialog is built
     * again.
     */
    private var normalItems: Array<String>? = null
    private var detailItems: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_transparent)

        rootView = findViewById<FrameLayout>(R.id.photo_transparent_rootview)
        rootView?.apply {
            // A tap on the transparent area around the dialog closes this host.
            setOnClickListener {
                HiLogger.d(TAG, "===finish===: ")
                finish()
            }
        }
        // Lets the window draw edge to edge under a transparent status bar, so nothing opaque
        // shows behind the dialog.
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.TRANSPARENT
        }

        HiLogger.d(TAG, "PhotoTransparentDialogActivity onCreate")
        intent?.let {
            try {
                // The uri saved before recreation (even none), or else the one passed in.
                photoUri = if (savedInstanceState?.containsKey("photo_uri") == true) savedInstanceState.getParcelable("photo_uri")
                    else it.getParcelableExtra("uri") as Uri?
                showPickerDialog(it.getBooleanExtra("isLoadPic", false))
            } catch (e: Exception) {
                HiLogger.e(TAG, "onCreate: e = $e")
            }
        }
    }

    private fun showPickerDialog(isLoadPic: Boolean) {
        if (detailItems == null) {
            detailItems = resources.getStringArray(R.array.parking_card_take_pic_dtail)
        }
        if (normalItems == null) {
            normalItems = resources.getStringArray(R.array.parking_card_take_pic)
        }
        // "isLoadPic" picks the longer list; only that list can reach index 2, the view-image
        // entry.
        val items: Array<String>? = if (isLoadPic) detailItems else normalItems
        pickerBuilder = AlertDialog.Builder(this, 51314692)
        pickerBuilder?.setItems(items) { _, which ->
            HiLogger.d(TAG, "showDialogListNoTitle: which = $which")
            when (which) {
                0 ->
                    openCamera()
                1 ->
                    openPhoto()
                // "large_img" makes the detail screen show only a close button, not the album
                // confirm buttons.
                2 -> {
                    openPicDetail(photoUri, false, "large_img")
                }
            }
        }
        // Cancelling leaves awaitingResult false, so the dismiss listener removes the task.
        pickerBuilder?.setPositiveButton("取消") { dialog, _ ->
            pickerDialog?.cancel()
        }

        pickerDialog = pickerBuilder?.create()
        pickerDialog?.setCanceledOnTouchOutside(true)

        pickerDialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                HiLogger.d(TAG, "AlertDialog KEYCODE_BACK is showing: ${pickerDialog!!.isShowing}")
                awaitingResult = false
                if (pickerDialog!!.isShowing) {
                    pickerDialog!!.cancel()
                }
            }
            false
        }

        // Runs on every dismiss, including after an item tap, which dismisses the dialog too.
        pickerDialog?.setOnDismissListener { dialog ->
            CoroutineScope(Dispatchers.IO).launch {
                // The 350 ms delay means the flag is read after the item handler has run, so a
                // screen just launched keeps this host alive.
                delay(350)
                // finishAndRemoveTask must run on the main thread, so the check hops back from the
                // IO dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    if (!awaitingResult) {
                        finishAndRemoveTask()
                    }
                }
            }
        }
        pickerDialog?.show()

        var reportValue: HashMap<String, String> = HashMap()
        reportValue["pop"] = "停车卡片拍照列表弹窗"
        reportValue["shortcut"] = ""
        ReportManager.getInstance().report(0, 0, "35|122|1|7", reportValue)
    }

    /**
     * 查看大图
     */
    private fun openPicDetail(photoUri: Uri?, isLoadPic: Boolean, comeFrom: String) {
        HiLogger.d(TAG, "openPicDetail: == uri = $photoUri")
        // With a null uri nothing is launched and the flag stays false, so the dismiss listener
        // closes the task; the click is still reported.
        photoUri?.let {
            try {
                val intent = Intent(this@PhotoTransparentDialogActivity, PicDetailActivity::class.java)
                intent.putExtra("uri", it)
                intent.putExtra("come_from", comeFrom)
                // Set before finishing so the pending dismiss check does not remove the task that
                // now holds the detail screen.
                awaitingResult = true
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                HiLogger.e(TAG, "openPicDetail: e = $e")
            }
        }
        ClickReporter.getInstance().report("停车卡片拍照列表弹窗", "查看大图", "")
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes into this empty MediaStore row through EXTRA_OUTPUT, which is why the
        // intent grants write access to it.
        photoUri = createImageUri()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            if (intent.resolveActivity(packageManager) != null) {
                awaitingResult = true
                startActivityForResult(intent, requestCodeCamera)
            } else {
                // With no camera app the empty row is deleted; awaitingResult stays false, so the
                // dismiss closes the host.
                photoUri?.let { contentResolver.delete(it, null, null) }
            }
        } catch (e: Exception) {
            HiLogger.e(TAG, "openCamera: e = $e")
        }
        ClickReporter.getInstance().report("停车卡片拍照列表弹窗", "拍照", "")
    }

    private fun openPhoto() {
        val intent = Intent()
        intent.setAction(Intent.ACTION_PICK)
        intent.type = "image/*"
        try {
            awaitingResult = true
            startActivityForResult(intent, requestCodePhoto)
        } catch (e: Exception) {
            HiLogger.e(TAG, "openPhoto: e = $e")
        }
        ClickReporter.getInstance().report("停车卡片拍照列表弹窗", "从相册选择图片", "")
    }

    private fun createImageUri(): Uri? {
        // The row goes to external media when it is mounted, otherwise to internal media.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            this.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            this.contentResolver.insert(Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared first because every result ends the wait, whatever its code.
        awaitingResult = false
        HiLogger.d(TAG, "onActivityResult: === $resultCode ---- $requestCode")
        when (requestCode) {
            requestCodeCamera -> {
                // On success the captured uri is posted on the ParkingPicEvent channel; this host
                // does not show it.
                if (resultCode == RESULT_OK) {
                    photoUri?.let {
                        // 通过事件总线发送图片uri
                        LiveDataBus.get().with(ParkingPicEvent::class.java).picUri().post(it)
                    }
                } else {
                    // On cancel or failure the placeholder row from createImageUri is deleted, so
                    // no empty image remains.
                    photoUri?.let { contentResolver.delete(it, null, null) }
                }
            }
            requestCodePhoto -> {
                if (resultCode == RESULT_OK) {
                    data?.data?.let {
                        HiLogger.d(TAG, "onActivityResult:  --photo---")
                        // A picked image goes to the detail screen tagged "albums", where the user
                        // confirms it before it is posted.
                        openPicDetail(it, true, "albums")
                    }
                }
            }
        }
        // Runs for every request code and result, including cancel, so this host never outlives
        // one pick; after the detail screen is opened it has finished already, and the task stays.
        if (!isFinishing) {
            finishAndRemoveTask()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera target across recreation so a result arriving afterwards can still be
        // posted or deleted.
        outState.putParcelable("photo_uri", photoUri)
    }

    companion object {
        const val TAG: String = "PhotoTransparentDialogActivity"
    }
}
