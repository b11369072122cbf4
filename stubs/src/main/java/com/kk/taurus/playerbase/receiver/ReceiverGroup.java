// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the receiver group the app builds (see m_2).
package com.kk.taurus.playerbase.receiver;

public class ReceiverGroup extends m_2 {
    public ReceiverGroup() { super(); }

    public ReceiverGroup(GroupValue groupValue) { super(groupValue); }
}
