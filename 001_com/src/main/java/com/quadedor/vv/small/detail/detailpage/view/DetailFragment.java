package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;

/**
 * What the immersive detail delegate needs from its page: context, arguments, views and whether
 * the user sees it.
 */
public interface DetailFragment {

    Context getContext();

    BaseBundle getArgumentsApi();

    <T extends View> T findViewByIdInternal(int id);

    boolean getUserVisibleHint();
}
