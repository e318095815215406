/*
 * A parameterless GET that emits the raw body String for parsing.
 */
package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.GET;

/** Served on RetrofitManager.getCheckInstance(). */
public interface CheckService {
    @GET("check")
    Observable<String> check();
}
