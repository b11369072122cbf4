/*
 * Base activity with a custom title bar whose VToolbar navigation button finishes the activity; it
 * also forwards home-key presses to subclasses. onCreate sets the theme and requests the custom
 * title before the framework onCreate, lets the subclass set its content, then installs the title
 * layout and looks up the toolbar. A receiver registered in onCreate and unregistered in onDestroy
 * turns close-system-dialogs broadcasts with reason homekey into onHomeBtnClicked, delayed on a
 * main-thread handler.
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
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;

/**
 * 使用VToolbar标题栏的FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private VToolbar mToolbar = null;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.vivo.mirafen.common.R.style.Theme_vivo_hasTitlebar);
        // Window features must be requested before content is set, hence before super.onCreate and
        // setContentView(). The result decides whether the title layout is installed.
        boolean initResult = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 26) {
            getWindow().setBackgroundDrawableResource(50462727);
        }
        setContentView();
        // Applied only after the subclass has set its content, as the custom title feature
        // requires.
        if (initResult) {
            //设置自定义标题栏布局
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.vivo.mirafen.common.R.layout.set_titlebar);
        }
        registerHomeReceiver();
        mToolbar = findViewById(com.vivo.mirafen.common.R.id.set_titlebar);

        mToolbar.setNavigationIcon(3859);

        // navigation按钮点击响应事件处理
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragmentActivity.this.finish();
            }
        });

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
            // Only ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey reaches the subclass; other
            // reasons and a missing extra are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        // A positive delay (350 ms by default) posts the callback on the main
                        // handler, while zero or less calls it at once.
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

    /**
     * Subclasses override this to change the home-key delay.
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    /**
     * 点击了home键
     */
    protected abstract void onHomeBtnClicked();

    /**
     * 设置VToolbar相关,调用setContentView方法
     */
    public abstract void setContentView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterHomeReceiver();
        // Drops any delayed onHomeBtnClicked still queued, so it cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
