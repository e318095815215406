/*
 * Category endpoints. Each emits the raw reply body as a String, since RetrofitManager registers
 * only the scalars converter, so callers parse it themselves.
 */
package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CategoryService {
    @GET("category/list")
    Observable<String> list();

    @GET("category/rand")
    Observable<String> rand();

    /** Categories whose name contains the text. */
    @GET("category/search")
    Observable<String> findByName(@Query("name") String name);
}
