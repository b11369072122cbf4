package com.vivo.mirafen.utils.common;

/**
 * Reflection helpers under the name callers use; the helpers themselves stand in ReflectUtils2
 * (night mode on views and canvases, launch scene, app switches, spring effect, static calls).
 */
public class ReflectUtils extends ReflectUtils2 {
}
