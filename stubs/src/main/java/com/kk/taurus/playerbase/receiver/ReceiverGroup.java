// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// the receiver group the app builds: receivers in insertion order, bound to the group when added and unbound when
// removed.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReceiverGroup implements IReceiverGroup {
    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<OnReceiverGroupChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final GroupValue groupValue;

    public ReceiverGroup() { this(null); }

    public ReceiverGroup(GroupValue groupValue) { this.groupValue = groupValue == null ? new GroupValue() : groupValue; }

    @Override public void addReceiver(String key, IReceiver receiver) {
        if (key == null || receiver == null) return;
        IReceiver old;
        synchronized (receivers) { old = receivers.put(key, receiver); }
        if (old != null && old != receiver) unbind(key, old);
        if (receiver instanceof BaseCover) ((BaseCover) receiver).setKey(key);
        receiver.bindGroup(this);
        receiver.onReceiverBind();
        for (OnReceiverGroupChangeListener l : changeListeners) l.onReceiverAdd(key, receiver);
    }

    @Override public void removeReceiver(String key) {
        IReceiver r;
        synchronized (receivers) { r = receivers.remove(key); }
        if (r != null) unbind(key, r);
    }

    private void unbind(String key, IReceiver r) {
        for (OnReceiverGroupChangeListener l : changeListeners) l.onReceiverRemove(key, r);
        r.onReceiverUnBind();
    }

    @SuppressWarnings("unchecked")
    @Override public <T extends IReceiver> T getReceiver(String key) {
        synchronized (receivers) { return (T) receivers.get(key); }
    }

    private List<Map.Entry<String, IReceiver>> snapshot() {
        synchronized (receivers) { return new ArrayList<>(receivers.entrySet()); }
    }

    @Override public void forEach(OnLoopListener listener) {
        if (listener == null) return;
        for (Map.Entry<String, IReceiver> e : snapshot()) listener.onEach(e.getValue());
    }

    @Override public void addOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        if (listener != null) changeListeners.addIfAbsent(listener);
    }

    @Override public void removeOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override public void clearReceivers() {
        List<Map.Entry<String, IReceiver>> all = snapshot();
        synchronized (receivers) { receivers.clear(); }
        for (Map.Entry<String, IReceiver> e : all) unbind(e.getKey(), e.getValue());
    }

    @Override public GroupValue getGroupValue() { return groupValue; }
}
