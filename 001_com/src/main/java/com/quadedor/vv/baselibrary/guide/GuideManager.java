package com.quadedor.vv.baselibrary.guide;

/**
 * Handed to the host together with a request for a full-screen function panel; the panels take
 * their guides through it.
 */
public interface GuideManager {
}
