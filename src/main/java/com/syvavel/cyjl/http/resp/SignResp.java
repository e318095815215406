/*
 * A status code and the reward of one sign-in.
 */
package com.syvavel.cyjl.http.resp;

public class SignResp {
    public int status;
    public int reward;
}
