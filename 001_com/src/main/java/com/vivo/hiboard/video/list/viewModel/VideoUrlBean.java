/*
 * Wraps a response that lists video renditions, each with its own play URLs; getRealPlayUrl
 * returns the first URL of the first rendition.
 */
package com.vivo.hiboard.video.list.viewModel;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class VideoUrlBean extends BaseBean {

    public int retcode;
    public List<VideoBean> video;

    public String getRealPlayUrl() {
        // Any null or empty level along the path (the list, its first entry, or that entry's URL
        // list) yields an empty string, never null.
        if (video != null && video.size() > 0 && video.get(0) != null
                && video.get(0).videoPlayUrl != null && video.get(0).videoPlayUrl.size() > 0) {
            return video.get(0).videoPlayUrl.get(0);
        }
        return "";
    }

    public static class VideoBean extends BaseBean {

        public String videoDefiniton;
        public int ct;
        public int height;
        public int bitrate;
        public int width;
        public int size;
        public List<String> videoPlayUrl;

    }
}
