/*
 * After the clicked view is copied, stores the bitmap in the shared Ref box, runs prepareFun,
 * starts the scanner and caches the bitmap as a tag on the search background.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Bitmap
import com.vivo.mirafen.news.R
import com.vivo.mirafen.utils.common.CopyResultCallback
import com.vivo.mirafen.utils.common.ScannerUtils
import kotlin.jvm.internal.Ref

/** 扫一扫页面截图回调接口的实现类 */
class ScanPageCopyResultCallback(
    private val clickViewBmp: Ref.ObjectRef<Bitmap?>,
    private val prepareFun: () -> Unit,
    private val layout: NewsTitleLayout
) : CopyResultCallback {
    override fun onCopyResult(bitmap: Bitmap?) {
        // A null bitmap overwrites any earlier one, so no tag is set.
        clickViewBmp.element = bitmap
        prepareFun.invoke()
        ScannerUtils.startScanner(layout.context)
        if (clickViewBmp.element != null) {
            layout.viewBinding.newsSearchBackground.setTag(R.id.view_launch_anim_cache_bmp, clickViewBmp.element)
        }
    }
}
