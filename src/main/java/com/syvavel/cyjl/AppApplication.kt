/*
 * Sets up the app process. onCreate stores the instance in a static field and initializes
 * CyManager, the database and MicroTalk on every launch. It leaves sound, both ad SDKs and
 * analytics to init(), which onCreate calls only when the stored SHOW_YHXZ flag is 1.
 */
package com.syvavel.cyjl

import android.app.Application
import android.os.StrictMode
import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.database.ShareData
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.msdk.api.v2.GMAdConfig
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMPangleOption
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.syvavel.cyjl.analytics.Analytics
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.utils.CyManager
import com.syvavel.cyjl.utils.SoundPlayUtils

class AppApplication : Application() {


    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup because init() passes instance!! to GMMediationAdSdk,
        // which would throw if this were still null.
        instance = this
        CyManager.init(this)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        DbManager.getInstance(this)
        //初始化MicroTalk
        MicroTalk.init(this, 0)

        //SHOW_YHXZ 为 1 时才初始化 SDK
        if (ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ,0) == 1){
            // The read defaults to 0, so on a first launch with nothing stored the SDKs are not
            // set up here.
            init()
        }

    }


    /**
     * Public, so it can run after onCreate has returned; it calls CyManager.init a second time
     * alongside the SDK setup.
     */
    fun init() {
        //初始化sdk
        LogUtils.d("sdk init")
        CyManager.init(this)
        SoundPlayUtils.init(this)
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId(Config.TTA.APP_ID)
                .useTextureView(false)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(4,3)
                .supportMultiProcess(false)
                .build(),
            object : TTAdSdk.InitCallback {
                override fun success() {

                }

                override fun fail(code: Int, message: String?) {

                }
            })

        val config =
            GMAdConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppName("成语赚钱")
                .setDebug(true)
                .setPangleOption(
                    //穿山甲SDK配置
                    GMPangleOption.Builder().setTitleBarTheme(1)
                        .build()
                )
                .build()
        //初始化聚合SDK
        GMMediationAdSdk.initialize(instance!!, config)
        //初始化统计
        Analytics.init(this)

    }

    companion object {
        /**
         * Null until onCreate runs, and never cleared afterward.
         */
        var instance: AppApplication? = null
    }


}
