/*
 * A status code and a gold amount, both plain ints.
 */
package com.syvavel.cyjl.http.resp;

public class DayGoldResp {
    public int status;
    public int gold;
}
