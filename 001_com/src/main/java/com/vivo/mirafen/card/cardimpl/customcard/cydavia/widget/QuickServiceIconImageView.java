package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.mirafen.basemodules.publicwidgets.AnimImageView;

/**
 * Icon of one quick-service item (R.id.qs_view_icon in CydaViaIconView), with the press animation
 * of AnimImageView. Its tag holds the item's CydaViaInfo, which the launch animation reads to
 * learn the target package.
 */
public class QuickServiceIconImageView extends AnimImageView {

    public QuickServiceIconImageView(Context context) {
        super(context);
    }

    public QuickServiceIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickServiceIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
