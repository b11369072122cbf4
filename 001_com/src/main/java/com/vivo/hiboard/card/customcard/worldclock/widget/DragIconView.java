/*
 * Base view for a city icon on the world clock card. It records where the icon sits (on the card,
 * in the added area or in an empty slot), holds the listener that is told about drops and
 * removals, and resets its remove/add image. DragLayout reads the location when the icon is added
 * to decide whether it counts as an added item.
 */
package com.vivo.hiboard.card.customcard.worldclock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.hiboard.card.customcard.worldclock.WorldClockCard2;

public abstract class DragIconView extends RelativeLayout {

    protected ImageView mRemoveAddView;
    protected ItemDragListener mItemDragListener;
    public static final int ICON_LOCATION_CARD = 0; //card上正常显示的
    public static final int ICON_LOCATION_ADDED = 1; //在添加区的卡片
    public static final int ICON_LOCATION_EMPTY = 3; //中间的空白的卡片
    public int mIconLocation = ICON_LOCATION_CARD;
    public interface ItemDragListener {
        void onItemDrop(View dragView, WorldClockCard2.CityInfo cityInfo);

        void removeSlefFromAddedArea(View selfView);
    }

    public DragIconView(Context context) {
        super(context);
    }

    public DragIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemDragListener(ItemDragListener listener) {
        mItemDragListener = listener;
    }

    public int getIconLocation (){
        return mIconLocation;
    }

    /**
     * Removes the color filter and sets full opacity 255 on the remove/add drawable. Does nothing
     * when the view or its drawable is absent.
     */
    public void clearPressedState() {
        if (mRemoveAddView != null ) {
            if (mRemoveAddView.getDrawable()!= null) {
                mRemoveAddView.getDrawable().clearColorFilter();
                mRemoveAddView.setImageAlpha(255);
            }

        }
    }
}
