package com.quadedor.vv.player.model;

/**
 * A page's own way to fetch a play address, handed to a player controller (kept by its
 * BeanHolder, which asks it instead of the default request when the bean has no address).
 */
public interface ExtraInfo extends VideoUrlRetrier {
}
