/*
 * Listener type with no methods, used by VpSeekBarView's field and setter.
 */
package com.vivo.video.vp.seekbar;

public interface VpSeekBarListener {

}
