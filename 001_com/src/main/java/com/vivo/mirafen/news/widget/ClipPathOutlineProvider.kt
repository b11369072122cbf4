/*
 * Supplies a view outline from the held clip Path, read afresh on each getOutline call; a null
 * outline is left untouched.
 */
package com.vivo.mirafen.news.widget

import android.graphics.Outline
import android.graphics.Path
import android.view.View
import android.view.ViewOutlineProvider

/** 以裁剪Path作为View的轮廓 */
class ClipPathOutlineProvider(private val clipPath: Path) : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline?.setPath(clipPath)
    }
}
