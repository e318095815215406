// Stand-in (stubs/) for the GroMore ad mediation SDK: the Pangle settings inside its config.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
