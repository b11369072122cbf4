package com.quadedor.vv.player;

import android.view.ViewGroup;

import com.vivo.playengine.engine.UnitedPlayerView;

import utils.ViewUtils2;

/**
 * Puts a control view's player view in place: beneath its controls, when it moves to another
 * screen, and when a shared controller takes it.
 */
public class PlayerViewHelper {

    /** The player view goes to the bottom of the parent, filling it, taken from any other parent. */
    public static void attachPlayerView(ViewGroup parent, PlayerView view) {
        if (parent == null || view == null) {
            return;
        }
        if (view.getParent() != parent) {
            ViewUtils2.removeFromParent(view);
            parent.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The view is about to move to another screen: its surface is kept and the controller goes on. */
    public static void beginSwitch(PlayerView view, PlayerController controller) {
        if (view != null) {
            UnitedPlayerView playView = view.getUnitedPlayerView();
            if (playView != null) {
                playView.beginSwitchScreen();
            }
        }
        if (controller != null) {
            controller.setDetached(true);
        }
    }

    /** The shared controller renders into the view. */
    public static void attachSharedPlayer(PlayerView view, PlayerController controller) {
        if (view != null && controller != null) {
            controller.bindView(view);
        }
    }
}
