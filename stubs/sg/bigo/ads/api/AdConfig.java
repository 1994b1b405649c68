// Stand-in for the Bigo ads SDK: init settings.
package sg.bigo.ads.api;

public class AdConfig {
    private final String appId;

    AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the real SDK, which applies the debug setting.
         */
        public Builder setDebug(boolean debug) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
