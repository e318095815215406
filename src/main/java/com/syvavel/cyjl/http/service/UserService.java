/*
 * User endpoints returning raw body strings. register sends no parameters, requestUserInfo sends
 * user_id as a query parameter, and rank sends nothing.
 */
package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {
    /** Registers a guest: {"status":0,"data":User}. */
    @POST("user/register")
    Observable<String> register();

    @GET("user/info")
    Observable<String> requestUserInfo(@Query("user_id") String userId);

    /** Users by balance, highest first. */
    @GET("user/rank")
    Observable<String> rank();
}
