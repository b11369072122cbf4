package com.vivo.content.common.webapi;

import androidx.annotation.Keep;

public interface IWebViewEx {


    /**
     * This is a callback for when a renderer is seen to be in an unresponsive
     * state.
     */
    @Keep
    void onRendererUnresponsive();
}
