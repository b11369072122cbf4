/*
 * Base for plugin fragments. getContext returns the context field that a subclass or loader sets.
 * View creation goes to onCreatePluginView with that context in place of the inflater.
 */
package com.vivo.lightloader.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Final, so subclasses can't bypass the routing. The inflater is dropped, and if context
        // was never set, the subclass receives null.
        return onCreatePluginView(context, container, savedInstanceState);
    }

    public abstract View onCreatePluginView(Context context, ViewGroup container, @Nullable Bundle savedInstanceState);
}
