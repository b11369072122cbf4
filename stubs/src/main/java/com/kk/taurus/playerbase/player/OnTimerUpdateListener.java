// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// told the position, duration and buffered percent while the player's timer runs.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, long bufferPercentage);
}
