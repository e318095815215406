/*
 * Same status-and-data pair as register's documented reply, one User.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.User;

public class RequestUserInfoResp {
    public int status;
    public User data;
}
