/*
 * Test helpers that put the app in the state a signed-in user sees. registerUser makes an account
 * through the app's API and stores its session. passSeconds advances the main looper's clock.
 * VpnScreen joins a ServiceHost to a started MainActivity. The host is a field made before init
 * starts the activity, so the bind finds the service. tapConnect delivers service starts through
 * that host, and connect and disconnect wait on the view model's status. close lets a test's
 * @After end any session still running.
 */
package com.renrino.avvpn

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.ApiProvider
import app.core.ClientStorage
import app.core.SessionPreferences
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import testing.ServiceHost
import testing.TestBackend
import testing.idleUntil

/** Registers a user through the app's API, its session kept as SignupOrLoginActivity.completeLogin keeps it; its id. */
fun registerUser(): String {
    // Any activity serves as the context the API call needs.
    val any = Robolectric.buildActivity(Activity::class.java).setup().get()
    var id: String? = null
    // The success callback saves the user id and token to both ClientStorage and
    // SessionPreferences. id is set last, so the wait below ends only once both stores hold the
    // session.
    ApiProvider.reportApi.registerNoAuth(any, {
        val token = it.getString("token", "")
        ClientStorage.saveUserId(it.getString("userId", ""))
        SessionPreferences.setUserId(it.getString("userId", ""))
        ClientStorage.saveToken(token)
        SessionPreferences.setToken(token)
        id = it.getString("userId", "")
    }, { throw AssertionError(it.message) })
    // Fails the test if the backend has not answered within idleUntil's default five seconds.
    assertTrue(idleUntil { id != null })
    return id!!
}

/** Runs what the main looper has due in the next seconds, on its clock. */
fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/**
 * The launcher, MainActivity, started for a user registered through the app's own API, its session
 * kept as the sign-in screen's completeLogin keeps it; the service hosted as the system would.
 */
class VpnScreen {
    val userId: String
    // Kotlin runs property initialisers and init in declaration order, so the host is bound-ready
    // before MainActivity starts.
    val host = ServiceHost(RuntimeEnvironment.getApplication())
    val activity: MainActivity
    /** What a fresh start opens over the screen. */
    val splash: android.content.Intent?

    init {
        userId = registerUser()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The screen must first settle on disconnected, status 0.
        assertTrue(idleUntil { status() == 0 })
        // Robolectric records the activity's bindService among the started services: only real starts
        // may reach the service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices()
        // Taking the next started activity removes it from the queue, so later checks see only the
        // activities a test causes.
        splash = shadowOf(activity).nextStartedActivity
    }

    /** The connection state the screen shows: 0 disconnected, 1 connecting, 4 connected. */
    fun status() = ViewModelProvider(activity)[VpnViewModel::class.java].maxSlots.value

    fun texts() = TestBackend.texts(activity.window.decorView)

    fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A tap on the connect button, as the finger gives it; the service gets its start if one was asked. */
    fun tapConnect() {
        val group = activity.findViewById<View>(R.id.connectButtonGroup)
        // A down and an up at the same point, 10,10 inside the group, make one tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            group.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        }
        // A start that the tap requested reaches onStartCommand only through the host.
        host.deliverStarts()
    }

    /** Taps connect and, as the system's consent dialog would, grants the VPN permission asked for. */
    fun tapConnectGranting() {
        tapConnect()
        val consent = shadowOf(activity).nextStartedActivityForResult
        // No consent request means the permission was already held, and any start was already
        // delivered inside tapConnect.
        if (consent != null) {
            // A null prepare result makes later VpnService.prepare calls report the permission as
            // granted.
            ShadowVpnService.setPrepareResult(null)
            shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
            // Takes and drops the next started activity, clearing it from the queue that later
            // checks read.
            shadowOf(activity).nextStartedActivity
            host.deliverStarts()
        }
    }

    fun connect() {
        tapConnectGranting()
        // 4 is the connected status.
        assertTrue(idleUntil { status() == 4 })
    }

    /** Ends a session a test left running: the tunnel's state outlives the test in the native core. */
    fun close() {
        // Only a session that is connecting or connected gets tapped off; a tap on a disconnected
        // screen would start a connection.
        if (status() != 0) disconnect()
    }

    /** Taps to disconnect and lets the service's one-second stop run. */
    fun disconnect() {
        // One second of looper time before the tap and two after cover the service's one-second
        // stop; the status must then return to 0.
        passSeconds(1)
        tapConnect()
        passSeconds(2)
        assertTrue(idleUntil { status() == 0 })
    }
}
