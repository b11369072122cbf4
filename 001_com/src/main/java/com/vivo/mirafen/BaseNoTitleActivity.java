/*
 * Base activity without a title bar that wraps the open and close transitions and forwards
 * home-key presses. onCreate plays the open animation before the framework onCreate, then calls
 * the subclass's setContentView() and registers a close-system-dialogs receiver. onDestroy
 * unregisters that receiver and clears the main-thread handler. mPerformAnim gates both the open
 * and the close animation.
 */
package com.vivo.mirafen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.basemodules.util.BaseUtils;

public abstract class BaseNoTitleActivity extends Activity {

    /**
     * 是否添加过渡动画，默认添加动画
     */
    protected boolean mPerformAnim = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void finish() {
        super.finish();
        // mPerformAnim is read on each finish call, so clearing it later still skips the close
        // animation.
        if (mPerformAnim) {
            BaseUtils.applyCloseAnimation(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read once at creation, so a subclass must clear mPerformAnim before onCreate, for
        // example in a field initializer, to skip the open animation.
        if (mPerformAnim) {
            BaseUtils.applyOpenAnimation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        registerHomeReceiver();
    }


    private void registerHomeReceiver() {
        IntentFilter mHomeFilter = new IntentFilter();
        mHomeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mHomeReceiver, mHomeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(mHomeReceiver, mHomeFilter);
        }
    }

    private void unRegisterHomeReceiver() {
        unregisterReceiver(mHomeReceiver);
    }

    // 传递home键事件，在子类处理业务
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // Only reason homekey reaches the subclass, delayed by
                    // getDelayMillisOnHomeBtnClicked when that is positive and immediate
                    // otherwise.
                    if (reason.equals("homekey")) {
                        if (getDelayMillisOnHomeBtnClicked() > 0) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    onHomeBtnClicked();
                                }
                            }, getDelayMillisOnHomeBtnClicked());
                        } else {
                            onHomeBtnClicked();
                        }
                    }
                }
            }
        }

    };

    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterHomeReceiver();
        // Removes any home-key callback still pending after unregistering.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        // If the framework onStop throws, the activity is finished instead of the exception
        // propagating, and a failure in finish is ignored too.
        try {
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 调用setContentView方法
     */
    public abstract void setContentView();

    /**
     * 点击了home键
     */
    protected abstract void onHomeBtnClicked();

    /**
     * Takes effect for closing at once, but for opening only if called before onCreate.
     */
    public void setmPerformAnim(boolean mPerformAnim) {
        this.mPerformAnim = mPerformAnim;
    }
}
