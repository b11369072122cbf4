/*
 * Thin subclass of CommonWebView that adds no behaviour; the one- and two-argument constructors
 * chain to the three-argument one, passing null attributes and a default style of 0.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.multiwebview.CommonWebView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"URF_UNREAD_FIELD"})
public class KxkAdBaseWebView extends CommonWebView {

    public KxkAdBaseWebView(Context context) {
        this(context, null);
    }

    public KxkAdBaseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KxkAdBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
