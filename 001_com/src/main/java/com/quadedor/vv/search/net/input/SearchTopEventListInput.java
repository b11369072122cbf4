/*
 * Request body for one hot-event list: the listType of the wanted tab plus content source captured
 * at creation.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;

@Keep
public class SearchTopEventListInput {
    /**
     * 内容来源
     */
    public String contentSource = VideoSourceManager.getInstance().getContentSourceCode();

    public int listType;
}
