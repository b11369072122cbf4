/*
 * FragmentActivity base without a title bar. It plays transition animations on opening, on
 * starting other activities and on finishing, and forwards home-key presses to subclasses. A
 * receiver registered in onCreate and a main-thread handler deliver onHomeBtnClicked. onDestroy
 * unregisters the receiver and drops queued callbacks, which also cancels a pending
 * doSafetyFinish. Helpers report the platform level and apply toolbar and navigation-bar spacing
 * through BlurStyleHelper.
 */
package com.vivo.mirafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.util.BlurStyleHelper;

public abstract class BaseNoTitleFragmentActivity extends FragmentActivity {

    /**
     * 是否添加过渡动画，默认添加动画
     */
    protected boolean mPerformAnim = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * 延时finish
     */
    protected void doSafetyFinish() {
        // Checks once, one second later, and finishes only if the activity is not resumed by then.
        // If it is resumed, nothing happens and there is no retry.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation runs on every finish, regardless of mPerformAnim.
        BaseUtils.applyCloseAnimation(this);
    }

    /**
     * 是否android R或比R版本高
     */
    protected boolean isAndroidRHigher() {
        // True from API level 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 是否U版本或比U版本高
     */
    protected boolean isAndroidUHigher() {
        // True from API level 34.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPerformAnim gates only this open animation; set it before onCreate to skip it.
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
        // API 33 and later pass the exported flag explicitly through the three-argument overload.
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
                    if (reason.equals("homekey")) {
                        // Only reason homekey reaches the subclass: after the delay when it is
                        // positive, at once otherwise.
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
        // Also cancels a doSafetyFinish check still waiting, so finish is not called after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 调用setContentView方法
     */
    public abstract void setContentView();

    /**
     * 点击了home键
     */
    protected abstract void onHomeBtnClicked();

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Plays the open animation after every single-argument startActivity; other start methods
        // are not wrapped here.
        BaseUtils.applyOpenAnimation(this);
    }

    protected void setToolbarNavBarHeight(ViewGroup viewGroup) {
        // Delegates to BlurStyleHelper.applyNavBarPadding with false as its second argument.
        BlurStyleHelper.INSTANCE.applyNavBarPadding(viewGroup, false);
    }

    protected void setToolbarStatusBarHeight(VToolbar toolbar) {
        BlurStyleHelper.INSTANCE.enableToolbarFitSystemBar(toolbar);
    }

}
