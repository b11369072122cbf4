package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo;

/**
 * One app or service item of the recommend and copilot widgets. The container binds each item
 * with setData and forwards theme, icon style/colour and night mode changes to it; the long-press
 * handling works on the view returned by getLongClickView.
 */
public abstract class BaseItemView extends FrameLayout {

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void setData(String responseId, ShowItemInfo showItemInfo, Bitmap iconBmp);

    /** Binds the item without a preloaded icon; the item loads its own icon. */
    public void setData(String responseId, ShowItemInfo showItemInfo) {
        setData(responseId, showItemInfo, null);
    }

    public abstract ShowItemInfo getData();

    public abstract View getLongClickView();

    public abstract void onThemeChange();

    public abstract void onIconStyleChange();

    public abstract void onIconColorChange();

    public void onNightModeChange(boolean isNightMode) {
    }

    /** The dark-icon switch changes how icons are tinted, so icons are coloured again. */
    public void onDarkenIconChange() {
        onIconColorChange();
    }
}
