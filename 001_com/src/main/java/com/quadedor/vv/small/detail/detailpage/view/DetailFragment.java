package com.quadedor.vv.small.detail.detailpage.view;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.fragment.VisibleHintOwner;

/**
 * What the immersive detail delegate needs from its page: context, arguments, views and whether
 * the user sees it.
 */
public interface DetailFragment extends VisibleHintOwner {

    Context getContext();

    BaseBundle getArgumentsApi();

    <T extends View> T findViewByIdInternal(int id);

    boolean getUserVisibleHint();
}
