package com.syvavel.cyjl

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.aleck.microtalk.core.MicroTalk
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.view.activity.MainActivity
import gameserver.GameServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/**
 * Base of the app's tests: the game-server stand-in runs on 127.0.0.1 for the whole JVM and the
 * app's settings point at it; each test starts from a fresh app (Robolectric runs AppApplication),
 * with the statics that outlive a test reset here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: GameServer by lazy {
            GameServer.start(0).also {
                System.setProperty("cyjl.host", it.host())
                System.setProperty("ad.reward.callback", it.host() + "/cyjl/ad/reward")
            }
        }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun resetApp() {
        server.reset()
        // The stand-in's two check answers: settings, 1 (on) or 0 (off); tests change them too.
        server.showProduct = System.getProperty("server.show_product", "1") == "1"
        server.showAd = System.getProperty("server.show_ad", "0") == "1"
        Config.showProduct = false
        Config.showAd = false
        MicroTalk.setDialogShowing(false)
        // A fresh EventBus, so activities of earlier tests receive nothing.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The database of this test's app, not the one an earlier test opened.
        DbManager.INSTANCE = null
        DbManager.getInstance(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeActivities() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Lets requests still in flight land in this test, not in the next one's app.
        idleFor(300)
    }

    fun <T : Activity> track(controller: ActivityController<T>): T {
        controllers += controller
        return controller.get()
    }

    /** Starts the activity that [from] asked for last, as the system would. */
    fun <T : Activity> openNext(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        return track(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the main looper, with its clock going at real speed, until [cond] holds. */
    fun waitUntil(timeoutMs: Long = 5000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (cond()) return
            Thread.sleep(10)
        }
        fail("condition not met in $timeoutMs ms")
    }

    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Launches the launcher activity, agrees to the user notice and waits for the guest user. */
    fun launchMain(agree: Boolean = true): MainActivity {
        val main = track(Robolectric.buildActivity(MainActivity::class.java).setup())
        if (agree) {
            ShadowAlertDialog.getLatestAlertDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        }
        waitUntil { DbManager.INSTANCE!!.hasRegister() }
        idleFor(100)
        return main
    }
}
