/*
 * Chapter query result. status starts at 1, and any other value is treated as failure; video is
 * read in detail mode, chapterList otherwise.
 */
package com.quadedor.vv.small.playlet.data;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.ChapterBean;

import java.util.List;

@Keep
public class PlayletChapterListOutput {

    /**
     * 1：success
     * 2：fail
     */
    public int status = 1;

    /**
     * 当 needVideoDetail=true时，为单集视频的详细视频信息
     */
    public Videos video;

    /**
     * 剧集列表
     */
    public List<ChapterBean> chapterList;
}
