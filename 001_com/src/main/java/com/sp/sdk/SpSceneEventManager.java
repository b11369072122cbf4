package com.sp.sdk;

/** Scene-event part of the SDK; this module sends no scene events. */
public class SpSceneEventManager {
}
