/*
 * Gathers app-wide constants in nested objects: response codes, storage keys, page size, sound
 * ids, server addresses, battle states and actions, limits, intent keys, ad ids, event names,
 * share paths and task ids. Entries declared var can be reassigned at runtime, while const val
 * entries are inlined into the code that uses them.
 */
package com.syvavel.cyjl.config

object Config {
    var showProduct = false
    var showAd = false

    object RESP {
        /**
         * ERROR and ENERGY_EMPTY both equal 1, so a code of 1 alone cannot tell them apart; OK is
         * 0 and NO_MORE is 2.
         */
        var ERROR = 1
        var ENERGY_EMPTY = 1
        var NO_MORE = 2
        val OK = 0
    }

    /**
     * Keys for ShareData storage; AppApplication reads SHOW_YHXZ with default 0 and sets up the
     * SDKs only when it is 1.
     */
    object SHAREDATA {
        val CUR_CYJL_STAGE = "CUR_CYJL_STAGE"
        val SHOW_YHXZ = "SHOW_YHXZ"
        val YINXIAO = "YINXIAO"
        val IS_GUIDE_DATI = "GUIDE_DATI"
        var KEY_PUSH_DEV_TOKEN = "PUSH_DEV_TOKEN"
    }

    //分页大小
    object PAGE {
        val PAGESIZE = 10
    }

     object SOUND {
        val ANSWER_RIGHT = 1
        val ANSWER_WRONG = 2
    }

     object NETWORK {
        val BASE_URL = "http://www.cyapp.example/cyjl/"
        val CHECK_URL = "http://www.cyapp.example/appsystem/"
    }

    /**
     * Values run 0 to 8 in the listed order, so numeric comparisons follow that order.
     */
    object BATTLE_STATUS {
        val READY = 0
        val MATCHING = 1
        val RAND_USER = 2
        val MATCHED = 3
        val SEND_PREPARE = 4
        val ANSWER_PREPARE = 5
        val ANSWERING = 6
        val REST = 7
        val FINISH = 8
    }

    // 好友对战状态
    object FRIEND_BATTLE_STATUS {
        const val WAIT = 0
        const val SENDING = 1
        const val ANSWER = 2
        const val REST = 3
        const val ALL_FINISH = 4
        const val TIMEOUT = 5
    }

    /**
     * Each action has the same number as the FRIEND_BATTLE_STATUS it names, e.g. ACTION_TO_REST
     * and REST are both 3; WAIT (0) has no action.
     */
    object FRIEND_BATTLE_ACTION {
        const val ACTION_TO_SENDING = 1
        const val ACTION_TO_ANSWER = 2
        const val ACTION_TO_REST = 3
        const val ACTION_TO_ALL_FINISH = 4
        const val ACTION_TO_TIMIEOUT = 5
    }


     object QUESTION {
        var MAX_QUERSTION_IN_SJDT = 10
    }

     object BATTLE {
        var MAX_QUERSTION_IN_BATTLE = 10
    }

     object INTENT {
        val CATEGORY_DATA = "category_data"
        val TOKEN = "token"
    }

     object LOGIN {
        var WECHAT = 1
        var QQ = 1
    }

     object TTA {

        /**
         * APP_ID goes to TTAdSdk.init in AppApplication.init.
         */
        var APP_ID = "YOUR_APP_ID"//应用id
        var SPLASH_ID = "YOUR_SPLASH_ID"//开屏广告
        var RECV_GOLD = "YOUR_RECV_GOLD_ID"//每日领金币
        var REWARD = "YOUR_REWARD_ID"//激励视频
        var DOUBLE = "YOUR_DOUBLE_ID"//翻倍奖励
        var DAY_SIGN = "YOUR_DAY_SIGN_ID"//每日签到
        var TASK_VEDIO = "YOUR_TASK_VEDIO_ID"//任务视频广告
        var REDPACKAGE_FULL_VEDIO = "YOUR_REDPACKAGE_FULL_VEDIO_ID"//红包全屏视频广告
        var FULL_AD = "YOUR_FULL_AD_ID"//全屏视频广告
        var BANNER = "YOUR_BANNER_ID"//banner广告

        var oppo_app_id = "YOUR_OPPO_APP_ID"
    }

     object EVENT {
        var OPEN = "open_app"
        var SHOW_SPLASH_AD = "show_splash_ad"
        var SHOW_ANSWER_FINISH = "show_answer_finish"
        var SHOW_RECV_GOLD = "show_recv_gold"
        var SHOW_SIGN_VEDIO = "show_sign_vedio"
    }

     object PATH {
        val SHARE_IMG_NAME = "share.png"
        val SHARE_IMG_PATH = "/tnwz/"
        /**
         * Built by template from NETWORK.BASE_URL, so it holds the same text.
         */
        val SHARE_URL =
            "${Config.NETWORK.BASE_URL}"
    }

    // 任务ID
    object Task{
        /**
         * Ids do not follow declaration order and skip values: BINDING is 2, the sign task is -1,
         * and the last three are 99, 102 and 101.
         */
        const val TASK_ID_FIRST_LOGIN = 1
        const val TASK_ID_SIGN_DIDE = -1
        const val TASK_ID_WATCH_AD = 3
        const val TASK_ID_BINDING = 2
        const val TASK_ID_ANSWER_TOTAL_TARGET = 4
        const val TASK_ID_ANSWER_TARGET1 = 5
        const val TASK_ID_ANSWER_TARGET2 = 6
        const val TASK_ID_ANSWER_TARGET3 = 7
        const val TASK_ID_INVITE1 = 8
        const val TASK_ID_INVITE2 = 9
        const val TASK_ID_INVITE3 = 10
        const val TASK_ID_INVITE4 = 11
        const val TASK_ID_INVITE5 = 12
        const val TASK_ID_SHARE_APP = 13
        const val TASK_ID_FIRST_SIGN = 14
        const val TASK_ID_CON_SIGN_CONTINUE_1 = 15
        const val TASK_ID_CON_SIGN_CONTINUE_2 = 16
        const val TASK_ID_TOTAL_GOLD_1 = 17
        const val TASK_ID_TOTAL_GOLD_2 = 18
        const val TASK_ID_TOTAL_GOLD_3 = 19

        const val TASK_ID_WRITE_INVITE = 20
        const val TASK_ID_FIRST_GET_CASH = 21
        const val TASK_ID_SLOT = 22
        const val TASK_ID_ANSWER_DAY_TARGET1 = 23
        const val TASK_ID_ANSWER_DAY_TARGET2 = 24
        const val TASK_ID_ANSWER_DAY_TARGET3 = 25
        const val TASK_ID_GET_RAND_GOLD = 99
        const val TASK_ID_NEW_USER_REDPACKET = 102
        const val TASK_ID_DOUBLE_SJDT = 101
    }
}
