/*
 * Shows a list dialog over a transparent, full-screen activity. Its options are to take a photo,
 * to pick one from the album, or, when the isLoadPic extra is set, to show the current picture in
 * PicDetailActivity. A camera shot is written to a media-store entry created beforehand and, on
 * success, is published through LiveDataBus, while an album pick is passed on to
 * PicDetailActivity. The awaitingResult flag links these paths: each option that launches another
 * activity sets it, onActivityResult clears it, and the dialog's delayed dismiss handler finishes
 * the task only while it is clear.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.activity

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.log.AppLog
import com.torviria.widget.dialog.AlertDialogBuilder
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard.UriLiveDataProvider
import com.vivo.mirafen.widgetcard.R
import com.vivo.hiboard.card.recommandcard.parkingcard.activity.PicDetailActivity
import com.vivo.livedatabus.LiveDataBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhotoTransparentDialogActivity : Activity() {
    private var dialogBuilder: AlertDialogBuilder? = null
    private var dialog: Dialog? = null
    private var rootLayout: FrameLayout? = null
    private var photoUri: Uri? = null
    /**
     * Both request codes are matched in onActivityResult to tell a camera result from an album
     * pick.
     */
    private val requestCodeCamera = 1001
    private val requestCodePick = 1002
    private var pickOptions: Array<String>? = null
    private var pickDetailOptions: Array<String>? = null
    // Set while another activity is being opened, so that dismissing the dialog does not finish this one
    private var awaitingResult: Boolean = false

    companion object {
    }

    /**
     * Inserts an empty image row into external storage when it is mounted, otherwise into internal
     * storage, and returns its uri, or null if the insert fails. Callers delete the row again when
     * no photo ends up in it.
     */
    private fun createImageUri(): Uri? {
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ContentValues()) } else { contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues()) }
    }

    private fun openCamera() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // The row must exist before launch because the camera app writes the photo into this uri.
        // Write permission on it is granted through the intent flag.
        photoUri = createImageUri()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        try {
            if (intent.resolveActivity(packageManager) != null) {
                awaitingResult = true
                startActivityForResult(intent, requestCodeCamera)
            } else {
                // No camera app can handle the intent, so the empty row is removed right away.
                photoUri?.let { contentResolver.delete(it, null, null) }
            }
        } catch (e: Exception) {
            AppLog.error("PhotoTransparentDialogActivity", "openCamera: e = $e")
        }
        // The click is reported whether or not the camera actually opened.
        BigDataReporter2.getInstance().reportPopClick(getString(
            R.string.vcode_event_string_photo_dialog_activity_pop_take_photo_dialog), getString(R.string.pick_photo_text), "")
    }

    private fun openPhoto() {
        val intent = Intent()
        intent.action = Intent.ACTION_PICK
        intent.type = "image/*"
        try {
            awaitingResult = true
            startActivityForResult(intent, requestCodePick)
        } catch (e: Exception) {
            AppLog.error("PhotoTransparentDialogActivity", "openPhoto: e = $e")
        }
        BigDataReporter2.getInstance().reportPopClick(getString(
            R.string.vcode_event_string_photo_dialog_activity_pop_take_photo_dialog), getString(R.string.pick_photo_from_album_text), "")
    }

    private fun openPicDetail(uri: Uri?, clickCloseable: Boolean, comeFrom: String?) {
        AppLog.debugLegacy("PhotoTransparentDialogActivity", "openPicDetail: == uri = $uri")
        if (uri != null) {
            try {
                // The uri and its source are passed as extras. This activity then finishes, and
                // awaitingResult stays set so the dismiss handler does not also remove the task.
                val intent = Intent(this, PicDetailActivity::class.java)
                intent.putExtra("uri", uri)
                intent.putExtra("come_from" , comeFrom)
                awaitingResult = true
                startActivity(intent)
                finish()
            } catch (e: Exception) {
                AppLog.error("PhotoTransparentDialogActivity", "openPicDetail: e = $e")
            }
        }
        // The click is reported even when uri is null and nothing was opened.
        BigDataReporter2.getInstance().reportPopClick(
                resources.getString(R.string.vcode_event_string_photo_dialog_activity_pop_take_photo_dialog),
                resources.getString(R.string.vcode_event_string_photo_dialog_activity_btn_show_bigpic), "")
    }

    private fun showDialogListNoTitle(isLoadPic: Boolean) {
        // Both arrays are loaded once and reused when the dialog is built again.
        if (pickDetailOptions == null) {
            pickDetailOptions = resources!!.getStringArray(R.array.parking_card_take_pic_dtail)
        }
        if (pickOptions == null) {
            pickOptions = resources!!.getStringArray(R.array.parking_card_take_pic)
        }
        val optionsList = if (isLoadPic) pickDetailOptions else pickOptions
        dialogBuilder = AlertDialogBuilder(this, -1)
                .setItems(optionsList as Array<CharSequence>) { dialog, which ->
                    AppLog.debugLegacy("PhotoTransparentDialogActivity", "showDialogListNoTitle: which = $which")
                    // The indices follow the order of the chosen array, so index 2 is reachable
                    // only from the detail array.
                    when (which) {
                        0 -> openCamera()
                        1 -> openPhoto()
                        2 -> openPicDetail(photoUri, false, "large_img")
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    this.dialog?.cancel()
                }
        dialog = dialogBuilder?.create()
        dialog?.setCanceledOnTouchOutside(true)
        // Back clears awaitingResult so that the dismissal that follows finishes the activity.
        // Returning false lets normal key handling continue.
        dialog!!.setOnKeyListener { dialogInterface: DialogInterface?, kecode: Int, keyEvent: KeyEvent? ->
            if (kecode == KeyEvent.KEYCODE_BACK) {
                AppLog.debugLegacy("PhotoTransparentDialogActivity", "AlertDialog KEYCODE_BACK is showing: " + dialog!!.isShowing)
                awaitingResult = false
                if (dialog!!.isShowing) {
                    dialog!!.cancel()
                }
            }
            false
        }
        dialog?.setOnDismissListener {
            // The check runs 350 ms after dismissal, on the main thread, so it sees the flag as
            // set by whichever option was chosen. If nothing is awaited, the activity and its task
            // are removed.
            CoroutineScope(Dispatchers.IO).launch {
                delay(350)
                CoroutineScope(Dispatchers.Main).launch {
                    if (!awaitingResult) {
                        finishAndRemoveTask()
                    }
                }
            }
        }
        dialog?.show()

        // Reports the dialog being shown, each time it is shown.
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|122|1|7", hashMapOf(
                "pop" to resources!!.getString(R.string.vcode_event_string_photo_dialog_activity_pop_take_photo_dialog),
                "shortcut" to ""))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result arrives, so later finishing is handled at the end of this method rather than
        // by the dismiss handler.
        awaitingResult = false
        AppLog.debugLegacy("PhotoTransparentDialogActivity", "onActivityResult: === $resultCode ---- $requestCode")
        if (requestCode == requestCodeCamera) {
            if (resultCode == Activity.RESULT_OK) {
                photoUri?.let {
                    LiveDataBus.getInstanceLazy().createApi(UriLiveDataProvider::class.java).getUriData().setValue(it)
                }
            } else {
                // The camera was cancelled or failed, so the row created in openCamera is deleted
                // and no empty image is left behind.
                photoUri?.let { contentResolver.delete(it, null, null) }
            }
        } else if (requestCode == requestCodePick) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    val selectedImageUri = data.data
                    if (null != selectedImageUri) {
                        AppLog.debugLegacy("PhotoTransparentDialogActivity", "onActivityResult:  --photo---")
                        // openPicDetail finishes this activity itself. isFinishing is then true,
                        // and the call below is skipped.
                        openPicDetail(selectedImageUri, true, "albums")
                    }
                }
            }
        }
        // Covers every other outcome, for example a cancelled pick or a camera result, by removing
        // the activity and its task.
        if (!isFinishing) {
            finishAndRemoveTask()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the camera output uri across recreation. Without it, a camera result delivered to
        // a recreated activity would have no uri to publish or delete.
        outState.putParcelable("photo_uri", photoUri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the activity opens without a transition animation.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_transparent)
        rootLayout = findViewById(R.id.photo_transparent_rootview)

        // A tap on the transparent area outside the dialog closes the activity.
        rootLayout?.setOnClickListener {
            AppLog.debugLegacy("PhotoTransparentDialogActivity", "===finish===: ")
            finish()
        }
        val window = window
        // Clears translucent bars and lays content out behind a transparent status bar, so the
        // screen behind stays visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        AppLog.debugLegacy("PhotoTransparentDialogActivity", "PhotoTransparentDialogActivity onCreate")
        val intent = intent
        intent?.let {
            try {
                // The uri saved before recreation (even none), or else the one passed in, is kept as photoUri, so the detail option can show it.
                photoUri = if (savedInstanceState?.containsKey("photo_uri") == true) savedInstanceState.getParcelable<Uri>("photo_uri")
                    else intent.getParcelableExtra<Uri>("uri")
                    showDialogListNoTitle(intent.getBooleanExtra("isLoadPic", false))
            } catch (e: Exception) {
                AppLog.error("PhotoTransparentDialogActivity", "onCreate: e = $e")
            }
        }
    }
}
