/*
 * Exposes a session id, a UUID, and a request id per channel that can be updated.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

public interface IFindAlgDataManager {
    String getSessionId();
    String getUUID();
    String updateReqId(int channel);
    String getReqId(int channel);
}
