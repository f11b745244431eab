// Stand-in for the NGA ad SDK's NGAdConfig: the builder takes the settings, nothing reads them.
package cn.sirius.nga.config;

public final class NGAdConfig {

    public static final class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setCustomController(NGCustomController controller) {
            return this;
        }

        public NGAdConfig build() {
            return new NGAdConfig();
        }
    }
}
