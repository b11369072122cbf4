/*
 * A view switcher that serves as its own factory, inflating every switched view from
 * commuter_car_switch_layout. It also decides when the base class handler receives message 1.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.ui.widget.switcher.MiraFenViewSwitcher;
import com.vivo.mirafen.widgetcard.R;

public class CommuterCarSwitcher extends MiraFenViewSwitcher implements ViewSwitcher.ViewFactory {

    public CommuterCarSwitcher(Context context) {
        super(context);
    }

    public CommuterCarSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.commuter_car_switch_layout, null);
    }

    @Override
    protected void setMessageToHandler() {
        // Message 1 is sent only when the feature is disabled or a non-zero timeout is set;
        // otherwise the handler gets nothing here.
        if (!BaseUtils.isFeatureEnabled() || MiraFenStatusManager.getInstance().getTimeoutMs() != 0) {
            mHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void setViewFactory() {
        setFactory(this);
    }

    @Override
    public int getPeriodTime() {
        // The period this switcher reports through getPeriodTime is 10,000.
        return 10_000;
    }
}
