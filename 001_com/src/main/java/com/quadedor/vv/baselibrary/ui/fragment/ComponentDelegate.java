package com.quadedor.vv.baselibrary.ui.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

/**
 * Builds and shows the view of a fragment: the content, optionally wrapped in the refresh (loading)
 * layout, and the error page shown in place of the content when loading fails.
 */
public class ComponentDelegate {
    private final FragmentComponentApi api;

    public View rootView;
    public ViewGroup containerLayout;
    public View errorView;

    private LayoutInflater inflater;
    private ViewGroup parent;

    /** The page's view once built (the root view); null before and after. */
    public View contentView;

    /** When this component was created (uptime ms). */
    private final long startTime = SystemClock.uptimeMillis();

    public ComponentDelegate(FragmentComponentApi api) {
        this.api = api;
    }

    public void onCreate(Bundle savedInstanceState) {
        api.getIntentDataApi();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.parent = container;
        api.initContentViewApi();
        api.recoveryViewApi(savedInstanceState);
        api.initDataApi();
        api.afterCreateViewApi();
        return rootView;
    }

    /** Inflates the root and the content into it. */
    public void createView() {
        if (inflater == null) {
            return;
        }
        if (api.hasRefreshPageApi()) {
            rootView = inflater.inflate(api.getRefreshLayoutApi(), parent, false);
            View frame = rootView.findViewById(api.getRefreshIdApi());
            containerLayout = frame instanceof ViewGroup ? (ViewGroup) frame
                    : rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
        } else if (api.isAttachToRootApi()) {
            rootView = inflater.inflate(api.getContentLayoutApi(), parent, false);
            containerLayout = rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
            api.inflateContainerApi();
            return;
        } else {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView = frame;
            containerLayout = frame;
        }
        if (containerLayout != null) {
            inflater.inflate(api.getContentLayoutApi(), containerLayout, true);
        }
        api.inflateContainerApi();
    }

    /** Builds the view (see createView) and keeps it as the page's content view. */
    public void initContentView() {
        createView();
        contentView = rootView;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Whether the page's view has been built and not yet destroyed. */
    public boolean isAlreadyCreated() {
        return rootView != null;
    }

    /** Hides the error page, showing the refresh (loading) layout of the page. */
    public void showRefreshPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /** As onViewClick. */
    public void onClick() {
        onViewClick();
    }

    /** As onRefreshClick. */
    public void onRefreshBtnClick() {
        onRefreshClick();
    }

    /** As onVisibilityChanged. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        onVisibilityChanged(isVisibleToUser);
    }

    /**
     * Shows the error page over the content.
     *
     * @param contentVisibility visibility the content takes meanwhile (e.g. View.GONE)
     */
    public void showErrorPage(int contentVisibility) {
        if (!api.hasErrorPageApi() || rootView == null) {
            return;
        }
        if (errorView == null) {
            View stub = rootView.findViewById(api.getNetErrorPageIdApi());
            if (stub instanceof ViewStub) {
                ((ViewStub) stub).setLayoutResource(api.getErrorLayoutApi());
                errorView = ((ViewStub) stub).inflate();
            } else if (rootView instanceof ViewGroup) {
                errorView = LayoutInflater.from(rootView.getContext())
                        .inflate(api.getErrorLayoutApi(), (ViewGroup) rootView, false);
                ((ViewGroup) rootView).addView(errorView);
            }
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
        if (containerLayout != null && containerLayout != rootView) {
            containerLayout.setVisibility(contentVisibility);
        }
    }

    /** Hides the error page and shows the content again. */
    public void showContent() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (containerLayout != null) {
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    /** The retry button of the error page: back to the content, and the fragment reloads. */
    public void onRefreshClick() {
        showContent();
        api.onErrorRefreshApi();
    }

    /** A click on the fragment's views; the fragment handles its own clicks. */
    public void onViewClick() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    public void onStackAdd() {
    }

    public void onStackRemove() {
    }

    /** Drops the views so the destroyed fragment does not keep them. */
    public void onDestroy() {
        errorView = null;
        containerLayout = null;
        rootView = null;
        inflater = null;
        parent = null;
    }
}
