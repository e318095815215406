package com.syvavel.cyjl.http.service;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuestionService {
    /** isRight 1 earns the answer reward; the server records every answer for the statistics. */
    @FormUrlEncoded
    @POST("question/answer")
    Observable<String> answer(@Field("user_id") String userId, @Field("is_right") int isRight);
}
