// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// what every event store can be asked to forget.
package com.vivo.vcodeimpl.db.interf;

public interface EventDao<T> {
    void clearModule(String moduleId);

    void clearSession(String sessionId);
}
