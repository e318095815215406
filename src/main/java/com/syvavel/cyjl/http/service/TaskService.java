/*
 * Task endpoints keyed by the user id. The POST calls send it as a form field, because
 * @FormUrlEncoded needs at least one @Field. The GET calls send it as a query parameter. Every
 * call emits the raw body String, which the caller parses.
 */
package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Each grant happens once (red packet) or once a day (sign, day gold); a repeat answers status 2. */
public interface TaskService {
    @FormUrlEncoded
    @POST("task/sign")
    Observable<String> postSignReward(@Field("user_id") String userId);

    @GET("task/sign_data")
    Observable<String> getSignData(@Query("user_id") String userId);

    @GET("task/list")
    Observable<String> getTaskList(@Query("user_id") String userId);

    @GET("task/red_packet")
    Observable<String> checkRedPacket(@Query("user_id") String userId);

    @FormUrlEncoded
    @POST("task/red_packet/get")
    Observable<String> getRedPacket(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("task/day_gold")
    Observable<String> getDayGold(@Field("user_id") String userId);
}
