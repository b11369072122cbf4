/*
 * Describes a page's request for protected resources: the origin, the resource names asked for,
 * and grant or deny to answer it.
 */
package com.vivo.v5.webkit;

import android.net.Uri;

import androidx.annotation.Keep;

/**
 * A page's request for a protected resource (camera, microphone...), answered with grant or deny.
 */
@Keep
public abstract class PermissionRequest {
    /**
     * These strings equal the platform resource names. As a result, names read from getResources
     * and passed to grant go through the bridge in WebView unchanged.
     */
    public static final String RESOURCE_VIDEO_CAPTURE = "android.webkit.resource.VIDEO_CAPTURE";
    public static final String RESOURCE_AUDIO_CAPTURE = "android.webkit.resource.AUDIO_CAPTURE";
    public static final String RESOURCE_PROTECTED_MEDIA_ID = "android.webkit.resource.PROTECTED_MEDIA_ID";
    public static final String RESOURCE_MIDI_SYSEX = "android.webkit.resource.MIDI_SYSEX";

    public abstract Uri getOrigin();

    public abstract String[] getResources();

    public abstract void grant(String[] resources);

    public abstract void deny();
}
