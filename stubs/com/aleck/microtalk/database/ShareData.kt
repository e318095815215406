// Stand-in (stubs/) for MicroTalk's ShareData: int settings kept in SharedPreferences.
package com.aleck.microtalk.database

import android.content.Context
import android.content.SharedPreferences

/**
 * Int settings in SharedPreferences; init must run first.
 */
object ShareData {
    private lateinit var prefs: SharedPreferences

    internal fun init(context: Context) {
        prefs = context.getSharedPreferences("microtalk", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getInt(key: String, def: Int) = prefs.getInt(key, def)

    @JvmStatic
    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}
