package com.vivo.jovi.remoteservice.launcherclient;

/**
 * Empty marker class.
 */
public final class LauncherClientMarkerA {
}
