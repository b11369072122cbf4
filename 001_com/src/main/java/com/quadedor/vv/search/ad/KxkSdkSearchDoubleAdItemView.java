/*
 * Ad item card for the search double-column list that inflates its layout into itself and detects
 * long presses while intercepting touches. A press that lasts 400 ms fires the listener with a
 * copy of the down event and the given root view, and the lifting gesture is then taken from the
 * children so they see no tap.
 */
package com.quadedor.vv.search.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadedor.vv.export.R;

import utils.ViewUtils2;

public class KxkSdkSearchDoubleAdItemView extends RelativeLayout {

    /**
     * Layout inflated into this view; subclasses can override it to use another card layout.
     */
    protected int getLayoutId() {
        return R.layout.kxk_sdk_search_double_ad_item_type_dynamic_layout;
    }

    /**
     * Bound to the main looper, so the delayed long-click runs on the UI thread.
     */
    private Handler mHandler;
    private static final int LONG_TIME = 400;
    private ViewUtils2.LongClickListener mViewLongClickListener;
    private ViewGroup mRootView;
    private long mTouchTime;

    public KxkSdkSearchDoubleAdItemView(Context context) {
        super(context);
        mHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public KxkSdkSearchDoubleAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public KxkSdkSearchDoubleAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mHandler = new Handler(Looper.getMainLooper());
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }


    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // With no listener set, touches pass through unchanged.
        if (mViewLongClickListener == null) {
            return super.onInterceptTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchTime = System.currentTimeMillis();

                // A copy is kept because the framework reuses the original event after dispatch.
                final MotionEvent downEvent = MotionEvent.obtain(event);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewLongClickListener.onLongClick(downEvent, mRootView);
                    }
                }, LONG_TIME);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A gesture that has lasted 400 ms is intercepted so the children get no click; a
                // shorter one cancels the pending long-click, and with it every other callback on
                // this handler.
                if (System.currentTimeMillis() - mTouchTime >= LONG_TIME) {
                    return true;
                } else {
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * The root view is passed to the listener when a long press fires.
     */
    public void setLongClickListener(ViewUtils2.LongClickListener longClickListener, ViewGroup rootView) {
        mViewLongClickListener = longClickListener;
        mRootView = rootView;
    }
}
