/*
 * An icon view that holds one DorroRiaInfo and, when clicked, reports that info and acts on it.
 * setDorroRiaInfo stores the info and has DorroRiaHelper redraw this view from it. onFinishInflate
 * fetches the shared FlashLightController instance and attaches the click listener. On each click,
 * the listener posts a QuickFunctionClickEvent on the default EventBus, then passes the info and
 * controller to DorroRiaHelper.performDorroRiaClick.
 */
package com.vivo.hiboard.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.hiboard.basemodules.event.QuickFunctionClickEvent;
import com.vivo.hiboard.basemodules.publicwidgets.DorroRiaIconImageView;
import com.vivo.hiboard.card.customcard.dorroria.DorroRiaHelper;
import com.vivo.hiboard.card.customcard.dorroria.widget.FlashLightController;
import com.vivo.mirafen.model.config.DorroRiaInfo;

import org.greenrobot.eventbus.EventBus;

public class DorroRiaMainTitleView extends DorroRiaIconImageView {
    private static final String TAG = "DorroRiaMainTitleView";
    private Context mContext;
    private DorroRiaInfo mDorroRiaInfo;
    private FlashLightController mFlashLightController;

    public DorroRiaMainTitleView(Context context) {
        this(context, null);
    }

    public DorroRiaMainTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFlashLightController = FlashLightController.getInstance();
        setOnClickListener(mOnClickListener);
    }

    /**
     * Clicks do nothing until a non-null info has been stored, and the event is always posted
     * before the action runs.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mDorroRiaInfo != null) {
                EventBus.getDefault().post(new QuickFunctionClickEvent(mDorroRiaInfo.getId(), "2"));
                DorroRiaHelper.performDorroRiaClick(mContext, mDorroRiaInfo, mFlashLightController);
            }
        }
    };

    /**
     * A null argument is ignored, so the view keeps its previous info and appearance.
     */
    public void setDorroRiaInfo(DorroRiaInfo dorroRiaInfo) {
        if (dorroRiaInfo != null) {
            mDorroRiaInfo = dorroRiaInfo;
            DorroRiaHelper.updateDorroRiaView(mContext, this, mDorroRiaInfo);
        }
    }
}
