package com.quadedor.vv.uploader.ugcuploader.net;

import com.quadedor.vv.netlibrary.UrlConfig;

/** Requests about the users listed on the uploader's pages. */
public class UploaderUrlConfig {

    /** Removes users that no longer exist from the follow and fan lists (InvalidUserInput). */
    public static final UrlConfig INVALID_DELETE_URL =
            new UrlConfig("/api/user/invalid/delete").usePost().setSign().build();
}
