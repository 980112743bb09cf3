package com.renrino.avvpn

import android.app.Activity
import android.os.Looper
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.SessionPreferences
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.ServiceHost
import testing.TestBackend

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
class MainActivityTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private fun idleUntil(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Registers an anonymous user through the app's API and keeps its session as a login does. */
    private fun logIn(): String {
        val any = Robolectric.buildActivity(Activity::class.java).setup().get()
        var userId: String? = null
        ApiProvider.reportApi.registerNoAuth(any, {
            userId = it.getString("userId", "")
            ClientStorage.saveUserId(userId!!)
            SessionPreferences.setUserId(userId!!)
            ClientStorage.saveToken(it.getString("token", ""))
            SessionPreferences.setToken(it.getString("token", ""))
        }, { throw AssertionError(it.message) })
        assertTrue(idleUntil { userId != null })
        return userId!!
    }

    @Test fun dbg() {
        val s = ServiceHost(RuntimeEnvironment.getApplication()).service
        val m = AVVpnService::class.java.getDeclaredMethod("getVPNInterface"); m.isAccessible = true
        println("FD=" + m.invoke(s))
    }

    @Test fun showsVpnTab() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        logIn()
        val host = ServiceHost(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { false }
        println("Screenshot: " + TestBackend.screenshot(activity, "main_vpn").path)
        TestBackend.texts(activity.window.decorView).forEach { println("  | $it") }
        val group = activity.findViewById<android.view.View>(R.id.connectButtonGroup)
        fun touch(action: Int) = group.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        touch(android.view.MotionEvent.ACTION_DOWN); touch(android.view.MotionEvent.ACTION_UP)
        idleUntil { false }
        println("started: " + shadowOf(app).peekNextStartedService())
        host.deliverStarts()
        idleUntil { false }
        TestBackend.texts(activity.window.decorView).forEach { println("  | $it") }
        println("Screenshot: " + TestBackend.screenshot(activity, "main_connected").path)
    }
}
