package com.quadedor.vv.baselibrary.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * What a {@link ComponentDelegate} asks of the fragment it builds: its layouts, and the steps it
 * runs while the view is made.
 */
public interface FragmentComponentApi {
    String getComponentTag();

    <T extends View> T findViewByIdInternal(@IdRes int id);

    /** Whether the fragment is visible to the user as far as the fragment itself knows. */
    boolean getUserVisiableInternal();

    String getUserVisibleChangePath();

    /** Reads the arguments the fragment was opened with. */
    void getIntentDataApi();

    /** Layout of the fragment's content. */
    int getContentLayoutApi();

    /** Layout of the error page. */
    int getErrorLayoutApi();

    /** Id of the view stub the error page is inflated into, when the root has one. */
    int getNetErrorPageIdApi();

    /** Layout that wraps the content when the fragment has a refresh (loading) page. */
    int getRefreshLayoutApi();

    /** Id, inside the refresh layout, of the frame that holds the content. */
    int getRefreshIdApi();

    boolean hasErrorPageApi();

    boolean hasRefreshPageApi();

    /** Whether the content layout is itself the root view (no wrapping frame). */
    boolean isAttachToRootApi();

    /** Builds the view: the fragment calls back into {@link ComponentDelegate#createView()}. */
    void initContentViewApi();

    /** Called once the content is inflated into its container. */
    void inflateContainerApi();

    void recoveryViewApi(Bundle savedInstanceState);

    void initDataApi();

    void afterCreateViewApi();

    /** The user asked to retry from the error page. */
    void onErrorRefreshApi();
}
