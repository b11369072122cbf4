package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The "media" block of a video list response, handed on whole to the settings; no field of it is
 * read on the client.
 */
@Keep
public class MediaInfo {
}
