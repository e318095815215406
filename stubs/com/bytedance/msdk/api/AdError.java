// Stand-in (stubs/) for the GroMore ad mediation SDK: a load or show error.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;
}
