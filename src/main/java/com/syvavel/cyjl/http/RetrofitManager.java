package com.syvavel.cyjl.http;

import com.syvavel.cyjl.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients for the game server (Config.NETWORK.BASE_URL) and the app check (CHECK_URL).
 * The System property cyjl.host, when set, takes the place of the URLs' http://www.cyapp.example.
 */
public class RetrofitManager {
    public static Retrofit instance = build(Config.NETWORK.INSTANCE.getBASE_URL());
    private static final Retrofit checkInstance = build(Config.NETWORK.INSTANCE.getCHECK_URL());

    public static Retrofit getInstance() {
        return instance;
    }

    public static Retrofit getCheckInstance() {
        return checkInstance;
    }

    private static Retrofit build(String url) {
        String host = System.getProperty("cyjl.host");
        return new Retrofit.Builder()
                .baseUrl(host == null ? url : url.replace("http://www.cyapp.example", host))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
