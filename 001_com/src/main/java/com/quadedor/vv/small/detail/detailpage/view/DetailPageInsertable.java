package com.quadedor.vv.small.detail.detailpage.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;

import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;

/**
 * A page that can sit in the detail pager (a video page or an insert such as a survey): what the
 * pager and the bottom tip area ask of it.
 */
public interface DetailPageInsertable {

    Bundle getArgumentsApi();

    boolean isActiveApi();

    void handlerLikeReportApi(boolean isLike);

    /** The page's controller; the argument is the page view or adapter it works for. */
    DetailPageController injectionControllerApi(Object view);

    Object injectionViewApi();

    /** Looks a view up inside the page's own layout. */
    <T extends View> T findViewByIdInternal(@IdRes int id);
}
