/*
 * Abstract base for preference screens that builds a toolbar-topped list in onCreate. A system
 * property check decides between two setups: a holding-layout content view, or a custom window
 * title. Both setups assign toolbar and listView. After that, the navigation button is wired to
 * finish and a home-key receiver is registered. The receiver forwards close-system-dialogs
 * broadcasts whose reason extra is "homekey" to the subclass hook onHomeBtnClicked, delayed on a
 * main-thread handler by getDelayMillisOnHomeBtnClicked. onDestroy unregisters the receiver and
 * drops pending posts, while startActivity and finish add the shared open and close animations.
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
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.common.animation.HoldingLayout;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.common.R;

import java.util.Map;

public abstract class BasePreferenceActivity extends PreferenceActivity {
    /**
     * Views held by the holding layout's header, keyed by name; filled only on the holding-layout
     * branch, where it is used to find the BbkTitleView entry.
     */
    private Map<String, Object> headerSubViews;
    private HoldingLayout holdingLayout;
    /**
     * Header toolbar taken from the holding layout and hidden right after lookup; stays null on
     * the custom-title branch.
     */
    private VToolbar bbkTitleView = null;
    /**
     * Toolbar returned by getToolbar; assigned by either branch of onCreate and null before
     * onCreate runs.
     */
    private VToolbar toolbar = null;
    private ListView listView;
    /**
     * Main-looper handler for delayed home-key callbacks; onDestroy removes all of its pending
     * posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set true in onResume and false in onLocalVoiceInteractionStopped; protected so subclasses
     * can read it.
     */
    protected boolean resumed = false;
    /**
     * Set when super.onCreate throws on the holding-layout branch, just before finish is
     * requested.
     */
    protected boolean createFailed = false;
    public int extraState = 0;
    public int lastScrollDirection = 0;
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close-system-dialogs action whose "reason" extra equals "homekey" reaches
            // the hook; a missing reason or any other reason is ignored.
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null && reason.equals("homekey")) {
                    // A positive delay (350 ms unless overridden) posts the hook to the main
                    // handler; an override returning zero or less calls it at once.
                    if (getDelayMillisOnHomeBtnClicked() > 0) {
                        handler.postDelayed(new Runnable() {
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
    };

    /**
     * From Android 13 (TIRAMISU) a runtime receiver must state whether it is exported; this one is
     * registered exported so the system broadcast can reach it.
     */
    private void registerHomeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(homeKeyReceiver, filter);
        }
    }

    /**
     * Called from onDestroy; unregisterReceiver throws for a receiver that is not registered, so
     * this must pair with exactly one registerHomeReceiver.
     */
    private void unregisterHomeReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Clears list padding, dividers and the pressed-row highlight so rows sit edge to edge; does
     * nothing when getListView returns null.
     */
    private void applyListStyle(Context context) {
        ListView listView = BasePreferenceActivity.this.getListView();
        if (listView != null) {
            listView.setPadding(0, 0, 0, 0);
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
        }
    }

    /**
     * Delay in milliseconds before onHomeBtnClicked runs after a home-key broadcast; subclasses
     * override it.
     */
    protected int getDelayMillisOnHomeBtnClicked() {
        return 350;
    }

    /**
     * When HOME button is pressed, this method is called
     */
    protected abstract void onHomeBtnClicked();

    public VToolbar getToolbar() {
        return toolbar;
    }

    /**
     * The close animation is applied after super.finish so it takes the place of the default exit
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        BaseUtils.applyCloseAnimation(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be in place before super.onCreate and before the window features
        // requested below.
        setTheme(R.style.Theme_vivo_hasTitlebar);
        // The holding-layout branch runs only when the holding layout is not marked removed and
        // the OS-11 check passes; otherwise the custom-title layout is used.
        if (!SystemPropertyUtil2.isHoldingLayoutRemoved(this) && SystemPropertyUtil2.isOsAtLeast11()) {
            // Window features must be requested before any content view is installed, so this
            // comes ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If super.onCreate throws, createFailed is set and finish is requested. Setup
            // continues after a successful finish; if finish itself throws, onCreate returns and
            // nothing below runs.
            try {
                super.onCreate(savedInstanceState);
            } catch (Exception e) {
                createFailed = true;
                try {
                    finish();
                } catch (Exception ex) {
                    return;
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setBackgroundDrawableResource(50462727);
            }
            // This layout supplies the holding layout, the android.R.id.list list and the
            // v_toolbar looked up below.
            setContentView(R.layout.preference_jovi_os_layout);
            applyListStyle(this);
            holdingLayout = findViewById(R.id.holding_layout);
            headerSubViews = holdingLayout.getHeaderSubViews();
            bbkTitleView = (VToolbar) headerSubViews.get("BbkTitleView");
            bbkTitleView.setVisibility(View.GONE);
            listView = findViewById(android.R.id.list);
            toolbar = holdingLayout.findViewById(R.id.v_toolbar);
        } else {
            // requestWindowFeature reports whether the custom title was granted; the title layout
            // is installed only when it was.
            boolean hasTitleBar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
            super.onCreate(savedInstanceState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setBackgroundDrawableResource(50462727);
            }
            if (hasTitleBar) {
                getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.set_titlebar);
            }
            applyListStyle(this);
            toolbar = findViewById(R.id.set_titlebar);
            listView = findViewById(android.R.id.list);
        }

        // Both branches have assigned toolbar and listView by this point, and the shared setup
        // below dereferences both.
        toolbar.setNavigationIcon(3859);
        if (toolbar.getNavButtonView() != null) {
            // Gives the back button a spoken label for accessibility services.
            toolbar.getNavButtonView().setContentDescription(getString(R.string.news_detail_activity_network_back_text));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registered once per onCreate and undone in onDestroy.
        registerHomeReceiver();
        listView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Direction follows the sign of scrollY: for example 40 gives 1, -12 gives -1 and
                // 0 gives 0.
                int newDirection = 0;
                if (scrollY > 0) {
                    newDirection = 1;
                } else if (scrollY < 0) {
                    newDirection = -1;
                }
                if (newDirection != lastScrollDirection) {
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    /**
     * Unregistering and clearing the handler here means a delayed onHomeBtnClicked cannot fire
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeReceiver();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
        // resumed is cleared only here, not in onPause.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Every launch made through this method plays the shared open animation right after the start
     * call.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        BaseUtils.applyOpenAnimation(this);
    }

}
