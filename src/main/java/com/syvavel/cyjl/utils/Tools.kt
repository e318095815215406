package com.syvavel.cyjl.utils

import android.content.Context
import com.aleck.microtalk.database.ShareData
import com.syvavel.cyjl.config.Config

/**
 * The 成语接龙 progress and the money switch.
 *
 * The stage starts at 1 and is stored in ShareData under Config.SHAREDATA.CUR_CYJL_STAGE, so both
 * `Tools.curStage += 1` and `Tools.setCurStage(n)` persist it.
 */
object Tools {

    @get:JvmName("readCurStage")
    @set:JvmName("writeCurStage")
    var curStage: Int
        get() = ShareData.getInt(Config.SHAREDATA.CUR_CYJL_STAGE, 1)
        set(value) = ShareData.setInt(Config.SHAREDATA.CUR_CYJL_STAGE, value)

    fun getCurStage() = curStage

    fun setCurStage(stage: Int) {
        curStage = stage
    }

    /**
     * Idioms in a round's chain: 2 for stages 1..3, then 3. Capped at 3 because
     * CyManager.getCYCombo alternates the direction of each idiom, so only from the fourth on can
     * an idiom land on a cell of one that is not its neighbour, with another character.
     */
    val curLevel: Int
        get() = minOf(2 + (curStage - 1) / 3, 3)

    /** Whether gold and money are shown: the server's show_product answer. */
    fun isCanShowWz(context: Context) = Config.showProduct
}
