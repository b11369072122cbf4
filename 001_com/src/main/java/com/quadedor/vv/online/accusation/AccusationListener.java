package com.quadedor.vv.online.accusation;

import model.AccusationType;

/**
 * Told which complaint reason the user picked in the reason list.
 */
public interface AccusationListener {

    void onItemSelected(int position, AccusationType target);

    /** The detail row's input changed: whether the commit button is on and takes taps, for reason type. */
    void onCommitStateChanged(boolean commitBtnState, boolean commitBtnClickable, int type);

    /** A sub tag of the chosen reason was picked (isAdd) or dropped. */
    void onSubTagChanged(String subTagCnName, boolean isAdd);
}
