/*
 * Declares an empty final class that has no members or behaviour.
 */
package com.quadedor.news.player.view;

public final class PlayerViewUtils {
}
