// Stand-in for the vivo AI skill-kit client (com.vivo.ai.skillkit.client; no registry serves it): the client of the system skill service. The
// service is absent, so every call is answered at once with status SERVICE_UNAVAILABLE and never completes.
package com.vivo.ai.skillkit.client;

import android.content.Context;
import android.os.Bundle;

public interface ISkillClient {
    SkillRequest asyncCall(String command, Bundle arguments, SkillCallback callback);

    static ISkillClient getInst(Context context) {
        return (command, arguments, callback) -> {
            SkillRequest request = new SkillRequest(command, arguments);
            if (callback != null) callback.onStatusUpdate(request, StatusCode.SERVICE_UNAVAILABLE, null);
            return request;
        };
    }
}
