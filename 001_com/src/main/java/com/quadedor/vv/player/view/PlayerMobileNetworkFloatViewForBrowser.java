/*
 * Mobile-data overlay that replaces the base content with a ConfirmPlayVCardView and turns its
 * confirm event into the continue-play click. This init replaces the base version and runs from
 * the base constructor; mConfirmView has no initializer, so the value assigned there survives
 * subclass construction.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.vcard.widget.ConfirmPlayVCardView;

/**
 * @Description: 移动网络
 */

public class PlayerMobileNetworkFloatViewForBrowser extends PlayerMobileNetworkFloatView {

    private ConfirmPlayVCardView mConfirmView;

    public PlayerMobileNetworkFloatViewForBrowser(@NonNull Context context) {
        this(context, null);
    }

    public PlayerMobileNetworkFloatViewForBrowser(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        mConfirmView = new ConfirmPlayVCardView(getContext());
        addView(mConfirmView);
        mConfirmView.setOnConfirmListener(new ConfirmPlayVCardView.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                if (mContinuePlayListener != null) {
                    mContinuePlayListener.onClick(view);
                }
            }
        });
    }
}
