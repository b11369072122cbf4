/*
 * Lifecycle observer that listens for the close-system-dialogs broadcast and reacts to home-key
 * presses. It calls onHomeBtnClicked on the activity given to the constructor, or finishes the
 * host activity when none was given. The receiver is registered on the owner's ON_CREATE and
 * unregistered on ON_DESTROY, through the activity itself or through a fragment's host activity.
 * The observer must therefore be added to a lifecycle before that lifecycle is created. The
 * reaction runs on the main thread after getHomeClickDelay(), and any pending reaction is dropped
 * on destroy.
 */
package com.vivo.mirafen.basemvvm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Objects;

public class HomeClickReceiver implements LifecycleObserver {

    private BaseActivityMvvm homeClickListener;
    private FragmentActivity activity;

    /**
     * Bound to the main looper, so delayed home reactions run on the UI thread whatever thread
     * delivered the broadcast.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public HomeClickReceiver(BaseActivityMvvm activity) {
        homeClickListener = activity;
    }

    /**
     * Delay in milliseconds before reacting; subclasses may return zero or less to react at once.
     */
    protected int getHomeClickDelay() {
        return 350;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void registerHomeReceiver(LifecycleOwner lifecycleOwner) {
        final IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Only activity and fragment owners register; any other owner leaves the receiver
        // unregistered and the activity field null.
        if(lifecycleOwner instanceof FragmentActivity){
            activity = (FragmentActivity) lifecycleOwner;
            // On API 33 and above, the overload that takes a flags value is used.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(homeReceiver, homeFilter, 0x2);
            } else {
                activity.registerReceiver(homeReceiver, homeFilter);
            }
        }else if(lifecycleOwner instanceof Fragment){
            // A fragment registers through its host activity, so requireNonNull throws if the
            // fragment is not attached.
            activity = Objects.requireNonNull(((Fragment) lifecycleOwner).getActivity());
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(homeReceiver, homeFilter, 0x2);
            } else {
                activity.registerReceiver(homeReceiver, homeFilter);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void unRegisterHomeReceiver(LifecycleOwner lifecycleOwner) {
        if(lifecycleOwner instanceof FragmentActivity){
            ((FragmentActivity) lifecycleOwner).unregisterReceiver(homeReceiver);
        }else if(lifecycleOwner instanceof Fragment){
            Objects.requireNonNull(((Fragment) lifecycleOwner).getActivity()).unregisterReceiver(homeReceiver);
        }
        // Cancels a home reaction still waiting on its delay, so it cannot run after the owner is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                // Only the homekey reason triggers a reaction; broadcasts with no reason or
                // another reason are ignored.
                if (reason != null && reason.equals("homekey")) {
                    // With the default 350 the reaction is posted to run 350 ms later; otherwise
                    // it runs inside onReceive.
                    if (getHomeClickDelay() > 0) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The listener comes from the constructor; finishing the activity
                                // is only the fallback when it is null.
                                if (homeClickListener != null) {
                                    homeClickListener.onHomeBtnClicked();
                                } else {
                                    if (activity != null) {
                                        activity.finish();
                                    }
                                }
                            }
                        }, getHomeClickDelay());
                    } else {
                        if (homeClickListener != null) {
                            homeClickListener.onHomeBtnClicked();
                        } else {
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                }
            }
        }
    };
}
