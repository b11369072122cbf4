package com.sp.sdk.scene;

/** Scene-event part of the super process service. */
public interface ISpSceneEventManager {
}
