package interestapi;

import com.quadedor.vv.netlibrary.UrlConfig;

/** Requests that follow or unfollow an uploader (interest). */
public class InterestUrls {

    public static final UrlConfig ADD_INTEREST =
            new UrlConfig("/api/interest/add").usePost().setSign().build();

    public static final UrlConfig DELETE_INTEREST =
            new UrlConfig("/api/interest/delete").usePost().setSign().build();
}
