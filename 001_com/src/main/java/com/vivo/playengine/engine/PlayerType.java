package com.vivo.playengine.engine;

/**
 * Kinds of engine the RealPlayerFactory makes: the united player (shared or single instance) or a
 * plain player of the SDK (ijk for live, the system media player).
 */
public enum PlayerType {
    UNITED_PLAYER,
    SINGLE_UNITED_PLAYER,
    IJK_PLAYER,
    MEDIA_PLAYER,
    // players of partner video sources; ThirdPlayerManager tells how each is shown
    THIRD_FUSHION_PLAYER,
    THIRD_SENYU_PLAYER,
    THIRD_HUASHI_PLAYER,
    THIRD_1905_PLAYER,
    THIRD_SOHU_PLAYER
}
