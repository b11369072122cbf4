/*
 * Mobile-data overlay built on ConfirmPlayVCardView: confirming calls the inherited continue-play
 * listener, and a flush listener can be passed through to the card. This init runs from the base
 * constructor in place of the base content setup.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.vcard.widget.ConfirmPlayVCardView;

/**
 * @Description: 当前移动网络
 */
public class PlayerMobileNetworkVCardFloatView extends PlayerMobileNetworkFloatView {

    /**
     * Assigned inside init during the base constructor; because it has no field initializer, that
     * value is kept.
     */
    private ConfirmPlayVCardView mConfirmPlayVCardView;

    public PlayerMobileNetworkVCardFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerMobileNetworkVCardFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        mConfirmPlayVCardView = new ConfirmPlayVCardView(getContext());
        addView(mConfirmPlayVCardView);
        mConfirmPlayVCardView.setOnConfirmListener(new ConfirmPlayVCardView.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                if (mContinuePlayListener != null) {
                    mContinuePlayListener.onClick(view);
                }
            }
        });
    }

    /**
     * Returns without effect if the card has not been created.
     */
    public void setOnFlushListener(ConfirmPlayVCardView.OnFlushListener onFlushListener) {
        if (mConfirmPlayVCardView == null) {
            return;
        }
        mConfirmPlayVCardView.setOnFlushListener(onFlushListener);
    }
}
