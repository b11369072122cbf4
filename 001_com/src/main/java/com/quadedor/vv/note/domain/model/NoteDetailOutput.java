/*
 * Wraps the single video returned for a note detail query.
 */
package com.quadedor.vv.note.domain.model;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

@Keep
public class NoteDetailOutput {
    public Videos currentVideo;
}
