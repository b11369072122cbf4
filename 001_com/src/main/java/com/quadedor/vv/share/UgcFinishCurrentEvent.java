package com.quadedor.vv.share;

/** Asks the current video detail page to close (e.g. after its video was deleted by a share action). */
public class UgcFinishCurrentEvent {
}
