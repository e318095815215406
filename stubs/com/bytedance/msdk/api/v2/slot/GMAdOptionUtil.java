// Stand-in (stubs/) for the GroMore ad mediation SDK: the GDT and Baidu slot options (one plain type here).
package com.bytedance.msdk.api.v2.slot;

public final class GMAdOptionUtil {
    public static Option getGMAdSlotGDTOption() {
        return new Option();
    }

    public static Option getGMAdSlotBaiduOption() {
        return new Option();
    }

    public static class Option {
        public Option build() {
            return this;
        }
    }
}
