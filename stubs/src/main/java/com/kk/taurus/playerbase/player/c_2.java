// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of OnTimerUpdateListener as the controller cover implements it.
package com.kk.taurus.playerbase.player;

public interface c_2 extends OnTimerUpdateListener { }
