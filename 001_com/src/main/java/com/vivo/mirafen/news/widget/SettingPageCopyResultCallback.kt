/*
 * Stores a round-rect clip of the copied bitmap in the shared Ref box, runs prepareFun then
 * startSettingFun, and tags the top setting view with it.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Bitmap
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.BitmapUtils
import com.vivo.mirafen.utils.common.CopyResultCallback
import kotlin.jvm.internal.Ref

/** 设置页面截图回调接口的实现类 */
class SettingPageCopyResultCallback(
    private val clickViewBmp: Ref.ObjectRef<Bitmap?>,
    private val prepareFun: () -> Unit,
    private val startSettingFun: () -> Unit,
    private val layout: NewsTitleLayout
) : CopyResultCallback {
    override fun onCopyResult(bitmap: Bitmap?) {
        if (bitmap != null) {
            // The corner value passed is half the width, e.g. 96 px gives 48; a null bitmap leaves
            // the earlier box value in place.
            clickViewBmp.element = BitmapUtils.clipBitmapToRoundRect(bitmap, bitmap.width.toFloat() / 2)
        }
        prepareFun.invoke()
        startSettingFun.invoke()
        if (clickViewBmp.element != null) {
            layout.viewBinding.mainViewIvTopSetting.setTag(R.id.view_launch_anim_cache_bmp, clickViewBmp.element)
        }
    }
}
