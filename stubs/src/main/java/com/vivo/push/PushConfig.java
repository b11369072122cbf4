// Stand-in for the vivo push SDK (com.vivo.push; no registry serves it): the push set-up (whether the user agreed to the privacy statement).
package com.vivo.push;

public class PushConfig {
    private final boolean agreePrivacyStatement;

    private PushConfig(Builder b) { agreePrivacyStatement = b.agreePrivacyStatement; }

    public boolean isAgreePrivacyStatement() { return agreePrivacyStatement; }

    public static class Builder {
        private boolean agreePrivacyStatement;

        public Builder agreePrivacyStatement(boolean agree) { agreePrivacyStatement = agree; return this; }

        public PushConfig build() { return new PushConfig(this); }
    }
}
