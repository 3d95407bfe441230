// Stand-in for Logan's LoganConfig (com.dianping.logan, native, not served). The stand-in writes
// plain text straight to the day files, so the cache path, key and IV are taken and not used.
package com.dianping.logan;

public class LoganConfig {

    String path;

    public static final class Builder {

        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIV16) {
            return this;
        }

        public LoganConfig build() {
            return config;
        }
    }
}
