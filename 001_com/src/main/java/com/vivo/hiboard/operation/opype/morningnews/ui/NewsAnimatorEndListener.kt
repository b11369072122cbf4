/*
 * Swaps in the next picture and title at the moment the fade-out ends, while both views are
 * transparent. The bitmap is set only if it exists and is not recycled, and the title is read at
 * the view's current index.
 */
package com.vivo.hiboard.operation.opype.morningnews.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap

import com.vivo.hiboard.R
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView

class NewsAnimatorEndListener(private val bitmap: Bitmap?, private val  view: MorningNewsView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (bitmap != null && !bitmap.isRecycled) {
            view.findViewById<CustomRoundImageView>(R.id.morning_news_img).setImageBitmap(bitmap)
        }
        view.findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).text = view.newsLists[view.currentIndex].title
        super.onAnimationEnd(animation)
    }
}
