// Stand-in for the vivo push SDK, which no registry here serves.
package com.vivo.push;

public class PushConfig {
    private boolean agreePrivacyStatement;

    public boolean isAgreePrivacyStatement() {
        return agreePrivacyStatement;
    }

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder agreePrivacyStatement(boolean agree) {
            config.agreePrivacyStatement = agree;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
