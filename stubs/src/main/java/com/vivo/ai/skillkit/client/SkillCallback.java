// Stand-in for the vivo AI skill-kit client (com.vivo.ai.skillkit.client; no registry serves it): hears a skill call's status and its completion.
package com.vivo.ai.skillkit.client;

import android.os.Bundle;

public abstract class SkillCallback {
    public abstract void onStatusUpdate(SkillRequest request, StatusCode code, Bundle info);

    public abstract void onCompleted(SkillRequest request, Bundle info);
}
