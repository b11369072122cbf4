/*
 * Platform Fragment that owns a RequestManager and hands it out through getRequestManager so that
 * requests can be added to it. It forwards its own onStart, onStop and onDestroy to the matching
 * manager methods after the super call, logging each step.
 */
package com.vivo.mirafen.network.lifecycle;

import android.app.Fragment;
import android.os.Bundle;

import com.vivo.hiboard.network.RequestManager;

import app.log.AppLog;

public class HBRequestFragment extends Fragment {

    /**
     * Created together with the fragment, so each fragment instance has its own manager.
     */
    private RequestManager requestManager = new RequestManager();

    public RequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debugLegacy("HBRequestFragment", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy("HBRequestFragment", "onDestroy");
        if (requestManager != null) {
            requestManager.onDestroy();
        }
    }

    @Override
    public void onStart() {
        AppLog.debugLegacy("HBRequestFragment", "onStart");
        super.onStart();
        if (requestManager != null) {
            requestManager.onStart();
        }
    }

    @Override
    public void onStop() {
        AppLog.debugLegacy("HBRequestFragment", "onStop");
        super.onStop();
        if (requestManager != null) {
            requestManager.onStop();
        }
    }
}
