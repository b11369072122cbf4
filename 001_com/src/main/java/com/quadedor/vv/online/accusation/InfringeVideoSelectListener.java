package com.quadedor.vv.online.accusation;

/**
 * Told which row of the infringement video list was tapped.
 */
public interface InfringeVideoSelectListener {
    void select(int position);
}
