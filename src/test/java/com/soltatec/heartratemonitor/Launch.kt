package com.soltatec.heartratemonitor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the app as the launcher does: GDPRActivity from the package's launch intent, then the
 * activity it starts. Shared by the start (AppStart) and the tests.
 */
object Launch {
    fun launcherIntent(): Intent {
        val context = RuntimeEnvironment.getApplication()
        return context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    }

    /** The lifecycle of each started activity, for the tests that pause and resume one. */
    val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    /** Starts the activity that [intent] names, as Android would. */
    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    /** Follows the activity that [from] started, if any. */
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    /** From the launcher to the main screen (a fresh install outside the EEA goes straight on). */
    fun mainScreen(): TabMainActivity = follow(start(launcherIntent())) as TabMainActivity

    /** Runs the main looper while background work (Room, coroutines) delivers, until [done]. */
    fun settle(timeoutMs: Long = 5000, done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            repeat(5) {
                // the clock moves on too, so that frames and delayed posts run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
        } while (!done() && System.currentTimeMillis() < end)
        check(done()) { "timed out" }
    }

    /** The texts of the shown views below [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
