/*
 * Callback that delivers a list of strings on success, or an error code.
 */
package com.vivo.hiboard.news.mainviewnews;

import java.util.ArrayList;

public interface NewsCircleTextRefreshListener {
    void onSuccess(ArrayList<String> data);
    void onError(String errorCode);
}
