/*
 * A transparent activity, opened without animation, that starts the configuration screen for the
 * widget whose id arrives in the "widget_id" extra, then closes once a result comes back. onCreate
 * lays the window out edge to edge with a transparent status bar, then asks the shared widget host
 * to launch the configure activity under REQUEST_CODE. onActivityResult only logs success or
 * failure, and it finishes the activity whatever the request code was.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.host

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.widgetcard.R

/**
 * 透明 Activity：根据 intent 中的 widget_id 拉起对应 widget 的配置界面，收到结果后关闭自身
 */
class TransparentStartWidgetConfigAcProxyActivity: ComponentActivity() {
    companion object {
        private const val TAG = "TransparentStartWidgetConfigAcProxyActivity"
        private const val REQUEST_CODE = 1000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate so that no opening transition animation plays.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        AppLog.debugLegacy(TAG, "transparent widget configure activity create")
        setContentView(R.layout.activity_transparent)

        window.apply {
            clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )

            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }

        // A missing extra reads as -1, so nothing is launched. In this class, only
        // onActivityResult calls finish.
        intent?.getIntExtra("widget_id", -1)
            ?.also { widgetId ->
                if (widgetId != -1) {
                    // The arguments follow AppWidgetHost's signature: intent flags 0, REQUEST_CODE
                    // to match the result, and no options bundle.
                    MirafenWidgetManager.getAppWidgetHost().startAppWidgetConfigureActivityForResult(this, widgetId, 0, REQUEST_CODE, null)
                }
            }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onRequestSuccess()
            } else {
                onRequestFail()
            }
        }else {
            AppLog.error(TAG, "invalid request: $requestCode")
        }
        // finish runs for every result, including ones with an unmatched request code.
        finish()
    }

    private fun onRequestSuccess() {
        AppLog.debugLegacy(TAG, "on request success")
    }

    private fun onRequestFail() {
        AppLog.debugLegacy(TAG, "on request fail")
    }
}
