/*
 * Opens the collection tab of the news mine activity by explicit class name, either at once or
 * after MagazineDismissManager reports a successful dismissal. tryJump2Collection is the entry
 * point. When the compat feature is on and the device runs Android O or newer,
 * startJump2Collection runs only from the dismiss-success callback, so a cancelled or failed
 * dismissal opens nothing. Otherwise it jumps directly. startFromOtherAppJumpToCollectionTab is a
 * separate launch path with its own extras. Each launch catches exceptions and only logs them.
 */
package com.vivo.mirafen.news.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.MagazineDismissManager

/**
 * 跳转管理
 */
object JumpUtils {
    private const val TAG = "TAG_NEWS_JumpUtils"
    internal fun startJump2Collection(context: Context, pictureMode: Int) {
        try {
            val intent = Intent()
            // Starting an activity from a non-activity context needs NEW_TASK; CLEAR_TASK also
            // clears the target task before the activity starts.
            if (context !is Activity) {
                intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            intent.setClassName("com.vivo.mirafen",
                "com.vivo.mirafen.mine.NewsMineActivity")
            intent.putExtra("index", TabType.COLLECTION.index)
            intent.putExtra("picture_mode", pictureMode)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "jump to collection activity error: ", e)
        }
    }

    fun startFromOtherAppJumpToCollectionTab(context: Context){
        try {
            val intent = Intent()
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.mine.NewsMineActivity"
            )
            val bundle = Bundle()
            bundle.putString("source_pkg", "com.vivo.weather")
            // Passes tab index 0 and a source_pkg extra through a Bundle, and sets NEW_TASK
            // whatever the context type.
            intent.putExtra("index", 0)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(bundle)
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacyWithThrowable(TAG, "startFromOtherAppJumpToCollectionTab error: ", e)
        }
    }

    fun tryJump2Collection(context: Context, pictureMode: Int = 1) {
        if (BaseUtils.isCompatFeatureEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The activity found from context is handed to the dismiss manager, but the jump
            // itself still uses the original context.
            MagazineDismissManager.getInstance().requestDismissOnMagazine(
                context.findActivity(), object : MagazineDismissManager.OnMagazineDismissListener {
                    override fun onMagazineDismissSuccess(
                    ) {
                        startJump2Collection(context, pictureMode)
                    }

                    override fun onMagazineDismissCancel() {}
                    override fun onMagazineDismissError() {}
                })
        } else {
            startJump2Collection(context, pictureMode)
        }
    }
}
