/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.vivo.playengine.engine.effect;

public final class EffectPlaceholder {
}
