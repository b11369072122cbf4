package com.quadedor.vv.small.fullplayer;

/**
 * The uploader icon on the full-screen player was tapped: the player closes for the uploader page.
 */
public class ClickUserIconEvent {
}
