/*
 * Hands out players up to a fixed count. require() creates new players through the supplied
 * PlayerCreater until mTotal exist. After that it sorts the list by score() in ascending order and
 * returns the lowest-scoring player for reuse. getPlayers exposes the live list, and clear() only
 * empties it without calling release on any player.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerPool {
    private static final String TAG = "PlayerPool";
    private int mTotal;
    private List<UnitedDataPlayer> mPlayers;
    private PlayerCreater mPlayerCreater;

    private PlayContext mPlayContext;

    public PlayerPool(PlayContext context, int num, PlayerCreater playerCreater) {
        mTotal = num;
        mPlayers = new ArrayList<UnitedDataPlayer>(mTotal);
        mPlayerCreater = playerCreater;
        mPlayContext = context;
    }

    public void clear() {
        mPlayers.clear();
    }

    public List<UnitedDataPlayer> getPlayers() {
        return mPlayers;
    }

    public UnitedDataPlayer require() {
        if (mPlayers.size() < mTotal) {
            UnitedDataPlayer unitedDataPlayer  = mPlayerCreater.create(mPlayContext);
            mPlayers.add(unitedDataPlayer);
            return unitedDataPlayer;
        } else {
            // Reorders mPlayers in place, so getPlayers() shows the sorted order afterwards;
            // Collections.sort is stable, so equal scores keep their previous order.
            Collections.sort(mPlayers, (o1, o2) -> Integer.valueOf(o1.score()).compareTo(o2.score()));
            for (UnitedDataPlayer player: mPlayers) {
                BBKLog.d(TAG, "player score:" + player.score() + ", player:" + player);
            }
            // With a total of 0 the list stays empty and this throws IndexOutOfBoundsException.
            return mPlayers.get(0);
        }
    }

    public interface PlayerCreater {
        UnitedDataPlayer create(PlayContext context);
    }
}
