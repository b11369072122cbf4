package com.quadedor.vv.online.net;

import com.quadedor.vv.baselibrary.model.BaseDataSource2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.input.InfringeVideoQueryInput;
import com.quadedor.vv.online.net.output.InfringeVideoQueryOutput;

/**
 * Report (accusation) requests of the video module. The paths are relative, so UrlConfig puts the
 * server host the app set in front of them.
 */
public class AbConfig {

    /** A video report. */
    public static final UrlConfig ignored =
            new UrlConfig("/api/video/accusation").usePost().setSign().build();

    /** A report of the video playing now or of a source-"1" video, with its scene type and item id. */
    public static final UrlConfig sceneAccusation =
            new UrlConfig("/api/scene/accusation").usePost().setSign().build();

    /** A report of a comment or reply. */
    public static final UrlConfig commentAccusation =
            new UrlConfig("/api/comment/accusation").usePost().setSign().build();

    /** Loads the pages of the user's own videos, for the original work of an infringement complaint. */
    public static BaseDataSource2<InfringeVideoQueryOutput, InfringeVideoQueryInput> getInfringeVideoQueryConfig() {
        return new InfringeVideoQueryNetSource();
    }
}
