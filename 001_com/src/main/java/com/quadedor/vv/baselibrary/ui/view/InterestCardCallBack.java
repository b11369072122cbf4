package com.quadedor.vv.baselibrary.ui.view;

/**
 * Told when the server has taken the interest tags the user picked.
 */
public interface InterestCardCallBack {
    void onSuccess();
}
