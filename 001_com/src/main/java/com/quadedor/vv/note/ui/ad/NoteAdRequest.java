package com.quadedor.vv.note.ui.ad;

import java.util.List;

/** The note page's ad request the host hands over as JSON (ExportUgcSdkConfigBean.notePageAdConfig). */
public class NoteAdRequest {
    /** Ad position ids of the note page. */
    public List<String> positionIds;
}
