/*
 * Wraps one int player state in an event object; the PlayerState annotation has class retention
 * and lists no allowed values.
 */
package com.quadedor.vv.baselibrary.lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放器生命周期变化event
 *
 */
public class PlayerStateChangeEvent {
  public int playerState;

  public PlayerStateChangeEvent(@PlayerState int playerState) {
    this.playerState = playerState;
  }

  /**
   * 播放器状态
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface PlayerState {
  }
}
