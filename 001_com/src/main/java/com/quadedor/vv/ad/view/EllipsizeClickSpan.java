/*
 * Click handler for the end text that flips the owning FoldTextView between folded and unfolded.
 * If the view's max lines equal its fold limit, it reports (false, true) and expands to the unfold
 * limit. Any other value collapses it to the fold limit and reports (true, true). Either way it
 * rebuilds from the handler's full text.
 */
package com.quadedor.vv.ad.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class EllipsizeClickSpan extends ClickableSpan {

    final EllipsizeHandler handler;

    EllipsizeClickSpan(EllipsizeHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onClick(View v) {
        if (handler.view.getMaxLines() == handler.view.mFoldMaxLines) {
            if (handler.view.mFoldCallback != null) {
                handler.view.mFoldCallback.status(false, true);
            }
            handler.view.setMaxLines(handler.view.mUnFoldMaxLine);
            handler.view.mFold = false;
            handler.view.setTextEndTextSpan(handler.text);
        } else {
            if (handler.view.mFoldCallback != null) {
                handler.view.mFoldCallback.status(true, true);
            }
            handler.view.setMaxLines(handler.view.mFoldMaxLines);
            handler.view.mFold = true;
            handler.view.setTextEndTextSpan(handler.text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The base class applies the link color and an underline, and this removes only the
        // underline.
        ds.setUnderlineText(false);
    }
}
