package com.quadedor.vv.online.accusation;

import model.AccusationType;

/** A reason row was tapped: the list opens its detail row below it. */
public interface AccusationExpandCallback {

    void onItemExpanded(int position, AccusationType target);
}
