// Stand-in for the vivo AI skill-kit client (com.vivo.ai.skillkit.client; no registry serves it): one skill call (command and arguments).
package com.vivo.ai.skillkit.client;

import android.os.Bundle;

public class SkillRequest {
    private final String command;
    private final Bundle arguments;

    public SkillRequest(String command, Bundle arguments) {
        this.command = command;
        this.arguments = arguments;
    }

    public String getCommand() { return command; }

    public Bundle getArguments() { return arguments; }

    @Override public String toString() { return "SkillRequest{" + command + "}"; }
}
