/*
 * A status code, a taken flag and a reward amount.
 */
package com.syvavel.cyjl.http.resp;

public class RedPacketResp {
    public int status;
    public boolean taken;
    public int reward;
}
