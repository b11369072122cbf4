/*
 * AndroidX Fragment that owns one RequestManager per instance and exposes it through
 * getRequestManager, so code can add requests to it.
 */
package com.vivo.mirafen.network.lifecycle;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vivo.hiboard.network.RequestManager;

public class HBSupportRequestFragment extends Fragment {
    /**
     * Created together with the fragment and never replaced, so the null checks below always pass.
     */
    private RequestManager requestManager = new RequestManager();

    public RequestManager getRequestManager() {
        return requestManager;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.onStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (requestManager != null) {
            requestManager.onStop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (requestManager != null) {
            requestManager.onStop();
        }
    }
}
