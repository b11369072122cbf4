/*
 * Draws a horizontal divider at the bottom of each visible child that carries a Rect tag under
 * news_tag_divider, using the tag's left and right as insets. onDraw does nothing until a layout
 * manager is set. drawVertical walks children from last to first, so one child's tags decide
 * whether the divider of the child before it is drawn. The canvas is clipped to the padding only
 * when clipToPadding is set, and it is restored after the loop.
 */
package com.vivo.mirafen.news.comment.detail

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.RecyclerView

import com.vivo.mirafen.news.R

import kotlin.math.roundToInt

class CommentItemDecoration(var divider: Drawable) : RecyclerView.ItemDecoration() {
    /**
     * Scratch rectangle reused for every child in each draw pass.
     */
    private val bounds = Rect()
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()

        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        // Starts false, so the last child's divider is always considered. Afterwards it is true
        // when the child just processed has a Boolean under news_tag_divider_ignore_prev or has no
        // divider tag.
        var nextChildHiddenByFooter = false
        // Alpha of the following child. The divider takes the lower of the two alphas, e.g. 1.0
        // and 0.5 give (255 × 0.5).roundToInt() = 128.
        var lastAlpha = 1f
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)


            val divider = child.getTag(R.id.news_tag_divider)
            if (!nextChildHiddenByFooter) {
                if (divider is Rect) {
                    val paddingLeft = divider.left
                    val paddingRight = divider.right
                    parent.getDecoratedBoundsWithMargins(child, bounds)

                    // Adding translationY keeps the divider with animated items. The divider
                    // extends its intrinsic height upward from there, inside the child's decorated
                    // bounds.
                    val bottom = bounds.bottom + child.translationY.roundToInt()
                    val top = bottom - this.divider.intrinsicHeight

                    this.divider.setBounds(left + paddingLeft, top, right - paddingRight, bottom)
                    this.divider.alpha =
                        (255 * Math.min(child.alpha, lastAlpha)).roundToInt()
                    this.divider.draw(canvas)
                }
            }
            // 子项标记忽略上一条分割线，或没有分割线信息时，跳过下一个子项的分割线
            nextChildHiddenByFooter = child.getTag(R.id.news_tag_divider_ignore_prev) is Boolean
                    || divider == null
            lastAlpha = child.alpha
        }

        canvas.restore()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        drawVertical(c, parent)
    }


}
