package com.syvavel.cyjl.utils

import android.content.Context
import android.media.SoundPool
import com.aleck.microtalk.database.ShareData
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config

/**
 * The answer sounds. Config.SHAREDATA.YINXIAO turns them off when 0 (on when 1, the default).
 */
object SoundPlayUtils {

    private var pool: SoundPool? = null
    private val sounds = HashMap<Int, Int>()

    fun init(context: Context) {
        pool?.release()
        val soundPool = SoundPool.Builder().setMaxStreams(2).build()
        sounds[Config.SOUND.ANSWER_RIGHT] = soundPool.load(context, R.raw.answer_right, 1)
        sounds[Config.SOUND.ANSWER_WRONG] = soundPool.load(context, R.raw.answer_wrong, 1)
        pool = soundPool
    }

    /** Plays a Config.SOUND sound; does nothing before init or with the sound setting off. */
    fun play(sound: Int) {
        val soundPool = pool ?: return
        if (ShareData.getInt(Config.SHAREDATA.YINXIAO, 1) == 0) return
        sounds[sound]?.let { soundPool.play(it, 1f, 1f, 1, 0, 1f) }
    }
}
