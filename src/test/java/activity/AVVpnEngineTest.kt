/*
 * These Robolectric tests sign up an anonymous user against a TestBackend started once for the
 * class. Each test then starts MainActivity after building a ServiceHost for the application.
 * loginNewUser stores the session before startApp, so the app connects as that user. The tests
 * then drive pushes, disconnects and socket closes from the backend and wait with idleUntil for
 * the app's reaction: stored session counts, published bindings, a cleared pin, or error names
 * from the API callbacks. Socket registration happens asynchronously, so pushes are retried until
 * the backend reports delivery.
 */
package activity

import android.app.Activity
import android.os.Looper
import app.api.ApiProvider
import app.core.BaseApplication
import app.core.BindingObserver
import app.core.ClientStorage
import app.core.PhonerException
import app.core.XmlNode
import androidx.lifecycle.ViewModelProvider
import com.renrino.avvpn.MainActivity
import com.renrino.avvpn.VpnViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ServiceHost
import testing.TestBackend
import testing.idleUntil

/** Registers an anonymous user through the app's API and stores the session as the login screen does. */
fun loginNewUser(): String {
    var reply: XmlNode? = null
    // A bare Activity serves only as the call's context; the error callback rethrows, so a failed
    // registration surfaces instead of leaving reply null.
    ApiProvider.reportApi.registerNoAuth(Robolectric.buildActivity(Activity::class.java).get(), { reply = it }, { throw it })
    // The reply arrives on a callback, so the test idles the looper until it is set.
    idleUntil { reply != null }
    // Both values are stored before startApp, so the app starts signed in as this user.
    ClientStorage.saveUserId(reply!!.getString("userId", ""))
    ClientStorage.saveToken(reply!!.getString("token", ""))
    return reply!!.getString("userId", "")
}

// The engine that the application starts with its first activity: push socket, pushes, API errors.
@RunWith(RobolectricTestRunner::class)
class AVVpnEngineTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val backend = TestBackend.backend

    private fun startApp(): MainActivity {
        ServiceHost(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Pushes the session count until the user's socket is registered and gets it. */
    private fun pushSessions(userId: String, count: Int) =
        idleUntil { backend.setConcurrentSessions(userId, count) == 1 }

    /**
     * Yields the count the app saved from a push: an empty string when the attribute is absent,
     * and null when there is no user info or VPNInfo child.
     */
    private fun storedSessions() = ClientStorage.getUserInfo()?.getChild("VPNInfo")?.getString("concurrentSessions", "")

    @Test
    fun socketRegistersAndSessionPushUpdatesStoredCount() {
        val userId = loginNewUser()
        val model = ViewModelProvider(startApp())[VpnViewModel::class.java]
        // The start's last profile fetch hands the data left to the screen; a push before it lands
        // would be overwritten by that fetch's older copy.
        idleUntil { model.usedBytes.value == backend.dataLeft(userId) }
        // pushSessions retries until the backend reports 1, meaning one registered socket of this
        // user took the push; the reconnect tests rely on 0 meaning none is connected.
        assertEquals(true, pushSessions(userId, 3))
        // Delivery alone proves little; this waits until the app has written "3" into its stored
        // user info.
        assertEquals(true, idleUntil { storedSessions() == "3" })
    }

    @Test
    fun socketReconnectsAfterDisconnect() {
        val userId = loginNewUser()
        startApp()
        assertEquals(true, pushSessions(userId, 1))
        // The backend tells this user's one socket to disconnect and reports one socket reached.
        assertEquals(1, backend.sendDisconnect(userId))
        // Waiting for 0 makes sure the old socket is gone, so the later push can only reach a new
        // connection.
        assertEquals(true, idleUntil { backend.setConcurrentSessions(userId, 1) == 0 })
        // Ten seconds of main-looper time lets the app's delayed reconnect run before the next
        // push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(true, pushSessions(userId, 4))
    }

    @Test
    fun socketClosedBeforeFirstPingReconnects() {
        val userId = loginNewUser()
        startApp()
        assertEquals(true, pushSessions(userId, 1))
        // Closes the socket without a disconnect message, the case where the app must notice the
        // loss by itself.
        assertEquals(1, backend.closeSockets(userId))
        // Seventy-five seconds of looper time is what this case needs before a new socket can take
        // the push.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75))
        assertEquals(true, pushSessions(userId, 4))
    }

    @Test
    fun newDeviceClearsPinAndSubscriptionIsPublished() {
        val userId = loginNewUser()
        // A pin stored before start, which the new-device push is expected to clear.
        ClientStorage.saveLoginPin(XmlNode("""<LoginPin pin="1234"/>"""))
        val published = mutableListOf<String>()
        // The observer records only source names, in publication order.
        val observer = object : BindingObserver {
            override fun onValuePublished(sourceName: String, value: Any?) { published += sourceName }
        }
        startApp()
        val bindings = BaseApplication.getInstance().getBindingManager()
        // Subscribing after startApp means only values published from here on are recorded.
        bindings.subscribe("loginPinExpired", observer)
        bindings.subscribe("subscriptionStarted", observer)
        // Retried until one socket receives it, since the socket may still be registering.
        idleUntil { backend.pushNewDeviceRegistered(userId, "d2") == 1 }
        assertEquals(true, idleUntil { "loginPinExpired" in published })
        // By the time loginPinExpired is published, the stored pin is already null.
        assertNull(ClientStorage.loginPin)
        // Sent once without retry, because the previous push already proved the socket is
        // registered.
        backend.pushSubscriptionStarted(userId, "s1", "p1")
        assertEquals(true, idleUntil { "subscriptionStarted" in published })
    }

    @Test
    fun apiErrorReachesCallerAsPhonerException() {
        var error: PhonerException? = null
        // This test stores no session, so the expected failure is INVALID_TOKEN, delivered as a
        // PhonerException through the error callback.
        ApiProvider.profileApi.fetchProfile(null, {}, { error = it })
        idleUntil { error != null }
        assertEquals("INVALID_TOKEN", error?.getErrorName())
        ApiProvider.profileApi.fetchText(null, backend.fileUrl("missing.txt"), {}, { error = it })
        // error still holds the first failure, so waiting for a different name is what detects the
        // second callback.
        idleUntil { error?.getErrorName() != "INVALID_TOKEN" }
        // A missing file yields an error whose name carries the HTTP status, 404.
        assertEquals("CONNECTION_ERROR_404", error?.getErrorName())
    }
}
