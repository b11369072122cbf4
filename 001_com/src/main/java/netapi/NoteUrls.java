package netapi;

import com.quadedor.vv.netlibrary.UrlConfig;

import server.UrlProvider;

/** Server addresses of the note page. */
public class NoteUrls {

    /** Detail of one note (the same shape as a video detail). */
    public static final UrlConfig NOTE_DETAIL = new UrlConfig(UrlProvider.getBaseUrl()
            + "/api/video/note/detail").usePost().setSign().build();

    /** Like and collect state of one note for the current user. */
    public static final UrlConfig NOTE_INTERACT_STATE = new UrlConfig(UrlProvider.getBaseUrl()
            + "/api/video/note/interact/status").usePost().setSign().build();
}
