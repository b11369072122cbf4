/*
 * A view switcher whose views are inflated from commuter_car_switch_layout; it sends message 1 to
 * the inherited handler unless BaseUtils.isSupported() holds and the card status is 0, and reports
 * a fixed period of 10000.
 */
package com.vivo.hiboard.card.recommandcard.commutingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.mirafen.ui.widget.switcher.MiraFenViewSwitcher;

public class CommuterCarSwitcher extends MiraFenViewSwitcher implements ViewSwitcher.ViewFactory {
    public CommuterCarSwitcher(Context context) {
        super(context);
    }

    public CommuterCarSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setViewFactory() {
        setFactory(this);
    }

    @Override
    public View makeView() {
        LayoutInflater in = LayoutInflater.from(getContext());
        // Inflated with a null root, so the layout attributes on the root element of the layout
        // are not applied.
        View view = in.inflate(R.layout.commuter_car_switch_layout, null);
        return view;
    }

    @Override
    protected void setMessageToHandler() {
        // Both conditions must hold to skip the message; if either one fails, message 1 is sent.
        if (BaseUtils.isSupported() && CardStatManager.getInstance().getStatus() == 0) {
            return;
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public int getPeriodTime() {
        return 10000;
    }
}
