// Stand-in for TopOn (AnyThink): debugger settings.
package com.anythink.core.api;

public class ATDebuggerConfig {
    public static class Builder {
        public Builder(int networkFirmId) {
        }

        public ATDebuggerConfig build() {
            return new ATDebuggerConfig();
        }
    }
}
