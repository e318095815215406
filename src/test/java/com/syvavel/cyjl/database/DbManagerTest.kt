/*
 * Writes two users and two answers, drops the manager and reopens it from the same database. The
 * test then checks that only the last user survives and that the answers come back newest first.
 */
package com.syvavel.cyjl.database

import android.database.DatabaseUtils
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.model.Analyse
import com.syvavel.cyjl.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class DbManagerTest : AppTest() {
    @Test
    fun keepsOneUserAndTheAnswersAcrossAReopen() {
        val app = RuntimeEnvironment.getApplication()
        val db = DbManager.INSTANCE!!
        // No user exists before anything is inserted.
        assertFalse(db.hasRegister())
        db.insertUser(User(null, "u1", "guest1", 5, 0))
        // The second insert replaces the first; the later row count of 1 with u2 proves it.
        db.insertUser(User(null, "u2", "guest2", 30, 10))
        // a reply without a user keeps the stored one
        db.insertUser(null)
        db.insertAnayse(Analyse().apply { title = "一心一意"; is_right = 1 })
        db.insertAnayse(Analyse().apply { title = "三心二意" })

        // Nulling the instance makes getInstance build a new manager, so the values below are read
        // back from the database, not from cached fields.
        DbManager.INSTANCE = null
        val again = DbManager.getInstance(app)
        assertEquals("u2", again.userId)
        assertEquals("u2", again.dbUserId())
        assertEquals(30, again.cacheUser.balance)
        // Counts USER rows directly in cyjl.db, bypassing the manager.
        assertEquals(1L, DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("cyjl.db", 0, null), "USER"))
        // newest first, stamped with the user and the time
        val answers = again.allAnayse
        assertEquals(listOf("三心二意", "一心一意"), answers.map { it.title })
        // The second answer never set is_right and reads back as 0.
        assertEquals(listOf(0, 1), answers.map { it.is_right })
        assertEquals("u2", answers[0].user_id)
        assertNotNull(answers[0].create_time)
    }
}
