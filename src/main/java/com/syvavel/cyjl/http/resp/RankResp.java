/*
 * A status code and a User list, kept in given order.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.User;

import java.util.List;

public class RankResp {
    public int status;
    public List<User> data;
}
