package com.syvavel.cyjl.http.resp;

public class SignDataResp {
    public int status;
    public SignData data;

    public static class SignData {
        public boolean signed;
        /** Consecutive days signed, up to today. */
        public int days;
        public int reward;
    }
}
