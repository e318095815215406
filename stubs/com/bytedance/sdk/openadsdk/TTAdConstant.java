// Stand-in (stubs/) for the Pangle (穿山甲) ad SDK: its constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
