/*
 * Drives PushNotificationMessageService the way the messaging system would: it builds the service
 * through Robolectric and calls onNewToken and onMessageReceived directly. It then checks the
 * effects on the shared TestBackend's user record and on the shadowed NotificationManager. Token
 * uploads finish on the main looper after the call returns, so those checks poll with idleUntil.
 * Message tests build a RemoteMessage whose data holds only a title, which is the message kind the
 * service acts on.
 */
package com.renrino.avvpn

import activity.loginNewUser
import testing.idleUntil
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.ServiceHost
import testing.TestBackend

// The messaging service as the system drives it: token refreshes and data messages.
@RunWith(RobolectricTestRunner::class)
class PushNotificationMessageServiceTest {
    companion object {
        /**
         * Must run before Robolectric creates the application, because TestBackend.start sets the
         * server property the app reads. Later classes reuse the same lazily started backend.
         */
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    private val backend = TestBackend.backend
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications = shadowOf(manager)

    /**
     * A new service is created on every call and never receives onStartCommand; the tests call its
     * callbacks directly.
     */
    private fun service() = Robolectric.buildService(PushNotificationMessageService::class.java).create().get()

    /**
     * The data bundle carries only the title key; no notification payload is set.
     */
    private fun message(title: String) = RemoteMessage(Bundle().apply { putString("title", title) })

    @Test
    fun newTokenIsSentToBackend() {
        val userId = loginNewUser()
        service().onNewToken("key-1")
        assertEquals(true, idleUntil { backend.user(userId).notificationKey == "key-1" })
    }

    @Test
    fun tokenFromBeforeLoginIsSentWhenEngineStarts() {
        // The token arrives with no user signed in. It must be kept and sent only once ServiceHost
        // exists and MainActivity starts after login.
        service().onNewToken("key-2")
        val userId = loginNewUser()
        ServiceHost(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(true, idleUntil { backend.user(userId).notificationKey == "key-2" })
    }

    @Test
    fun outOfDataPostsNotificationOpeningMain() {
        loginNewUser()
        service().onMessageReceived(message("VPN_OUT_OF_DATA"))
        // single() fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals(PushNotificationMessageService.OUT_OF_DATA_CHANNEL, posted.channelId)
        assertNotNull(manager.getNotificationChannel(PushNotificationMessageService.OUT_OF_DATA_CHANNEL))
        // shadowOf reads back the Intent saved inside the PendingIntent, which must open
        // MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun noNotificationWhileAppIsOpenOrLoggedOut() {
        // This first message comes while logged out; the second one, below, comes with
        // MainActivity running.
        service().onMessageReceived(message("VPN_OUT_OF_DATA"))
        loginNewUser()
        ServiceHost(app)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        service().onMessageReceived(message("VPN_OUT_OF_DATA"))
        // Neither message may post anything, so the count stays 0.
        assertEquals(0, notifications.size())
    }

    @Test
    fun pingIsAnswered() {
        val userId = loginNewUser()
        service().onMessageReceived(message("ping"))
        // Exactly one ping must bring exactly one answer to the backend.
        assertEquals(true, idleUntil { backend.user(userId).pingResponses == 1 })
    }
}
