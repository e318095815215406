/*
 * A status code, a User object and an int reward.
 */
package com.syvavel.cyjl.http.resp;

import com.syvavel.cyjl.model.User;

public class SjdtAnswerResp {
    public int status;
    public User user;
    public int reward;
}
