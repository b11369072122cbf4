/*
 * A LinearLayout that shows its state through alpha: 0.3 while pressed or disabled, 1.0 when
 * usable. clickEnable, set by setClickEnabled, decides which alpha a finished touch leaves behind.
 * setEnabled sets the alpha and forwards to the normal enabled state without changing clickEnable.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class EnableViewGroupAlpha extends LinearLayout {
    private Context mContext;

    public EnableViewGroupAlpha(Context context) {
        this(context,null);
    }

    public EnableViewGroupAlpha(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EnableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,defStyleAttr,0);
    }

    /**
     * Every constructor delegates here, so the four-argument LinearLayout constructor is always
     * the one used.
     */
    public EnableViewGroupAlpha(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Defaults to false, so until setClickEnabled(true) is called a finished touch leaves the view
     * at 0.3.
     */
    private boolean clickEnable;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so multi-touch pointer actions match no case and leave the
        // alpha alone.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setAlpha((float)0.3);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if(clickEnable){
                    setAlpha((float)1.0);
                }else{
                    setAlpha((float)0.3);
                }
                break;
        }
        // The alpha change is only visual; the event still goes through LinearLayout's normal
        // handling.
        return super.onTouchEvent(event);
    }

    public void setClickEnabled(boolean enable){
        clickEnable = enable;
        if(enable){
            setAlpha((float)1.0);
        }else{
            setAlpha((float)0.3);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled){
            setAlpha((float)1.0);
        }else{
            setAlpha((float)0.3);
        }
        super.setEnabled(enabled);
    }
}
