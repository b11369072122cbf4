package com.quadedor.vv.online.accusation;

import model.AccusationType;

/**
 * Told which complaint reason the user picked in the reason list.
 */
public interface AccusationListener {

    void onItemSelected(int position, AccusationType target);
}
