/*
 * Asks the server for one user's statistics and emits the raw reply body String.
 */
package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AnalyseService {
    @GET("analyse/statics")
    Observable<String> selectStatics(@Query("user_id") String userId);
}
