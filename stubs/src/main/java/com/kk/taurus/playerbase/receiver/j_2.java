// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of the receiver group's type (IReceiverGroup extends it): b() is its GroupValue; a_2 is its
// value-update listener, c_2 the callback an event sender may carry along.
package com.kk.taurus.playerbase.receiver;

public interface j_2 {
    GroupValue b();

    interface a_2 extends GroupValue.IOnGroupValueUpdateListener { }

    /** Carried with an event; no sender in the tree calls back on it. */
    interface c_2 { }
}
