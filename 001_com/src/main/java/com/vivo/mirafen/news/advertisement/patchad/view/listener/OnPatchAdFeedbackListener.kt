package com.vivo.mirafen.news.advertisement.patchad.view.listener

import android.view.View

/**
 * @className:  OnPatchAdFeedbackListener
 */
interface OnPatchAdFeedbackListener {
    /**
     * 点击关闭提供的回调
     *
     * @param view : 点击的view
     */
    fun onClickFeedback(view: View?)
}
