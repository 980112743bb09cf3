/*
 * A single test that runs the app as a program. It starts TestBackend and finds the launcher
 * activity from the manifest. It then follows up to five activity hops the app makes by itself,
 * before saving a screenshot and printing the visible texts. Each hop waits on real time while
 * idling the main looper, so replies from the backend thread can arrive.
 */
package testing

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command: the stand-in backend on 127.0.0.1, then the manifest's launcher activity,
 * a screenshot in target/start.png and the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Made before the launcher starts, so a bind to the VPN service finds it.
        ServiceHost(context)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        assertNotNull(launch)
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch!!.component!!.className) as Class<Activity>
        var activity: Activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("Launched ${launcher.simpleName}")
        // Follow the screens the program opens by itself (sign-in, then the main screen once the
        // first account is made), waiting up to 10 s for each answer from the backend.
        for (hop in 1..5) {
            val end = System.currentTimeMillis() + 10000
            // A hop needs both a finish and a next activity; an activity started while the current
            // one stays up does not count.
            while (!(activity.isFinishing && shadowOf(activity).peekNextStartedActivity() != null) && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            val next = shadowOf(activity).nextStartedActivity
            // Stops when nothing was started or the current activity is still running, for example
            // after the ten seconds ran out.
            if (next == null || !activity.isFinishing) break
            @Suppress("UNCHECKED_CAST")
            val nextClass = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(nextClass, next).setup().get()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            println("It opened ${nextClass.simpleName}")
        }
        // Runs what is due in the next 500 ms of looper time before the screen is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        println("Screenshot: " + TestBackend.screenshot(activity, "start").path)
        TestBackend.texts(activity.window.decorView).forEach { println("  | $it") }
    }
}
