/*
 * Tab config response. Gson maps the hotRankConfigDTOList key to items, and each item carries an
 * id, a list string, a list type and an int isShow flag.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class HotRankTabConfigOutput {

    @SerializedName("hotRankConfigDTOList")
    public List<HotRankTabConfigItem> items;

    @Keep
    public class HotRankTabConfigItem {
        public int id;
        public String list;
        public int listType;
        public int isShow;
    }
}
