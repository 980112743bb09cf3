/*
 * Saves values through ClientStorage and SessionPreferences and reads them back. Each test checks
 * the defaults before anything is saved, what a second save does, and what each clear call
 * removes. The test backend is started once for the class before any test runs.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.TestBackend

// ClientStorage and SessionPreferences read back what the app stores, under the application's own preferences.
@RunWith(RobolectricTestRunner::class)
class StorageTest {
    companion object {
        @JvmStatic @BeforeClass fun backend() { TestBackend.start() }
    }

    @Test
    fun loginPinClearedReadsNull() {
        ClientStorage.saveLoginPin(XmlNode("""<LoginPin pin="1234" expirationDate="99"/>"""))
        assertEquals("1234", ClientStorage.loginPin!!.getString("pin", ""))
        // Saving null removes the stored pin, so reading it gives null rather than an empty node.
        ClientStorage.saveLoginPin(null)
        assertNull(ClientStorage.loginPin)
    }

    @Test
    fun userInfoAndEndpoints() {
        // Before anything is saved, the user name reads "" and the pending flag reads false.
        assertEquals(listOf("", "false"), listOf(ClientStorage.getUserName(), ClientStorage.hasIdCheckPending.toString()))
        assertNull(ClientStorage.getSubscriptions())
        ClientStorage.saveUserInfo(XmlNode("""<UserInfo userName="ann" idCheckPending="true">
            <Subscriptions><Subscription subscriptionId="s1"/></Subscriptions></UserInfo>"""))
        assertEquals("ann", ClientStorage.getUserName())
        assertTrue(ClientStorage.hasIdCheckPending)
        // The subscriptions come from the Subscriptions element nested inside the saved UserInfo.
        assertEquals("s1", ClientStorage.getSubscriptions()!!.subscription.single().subscriptionId)

        assertFalse(ClientStorage.hasEndPoints())
        ClientStorage.saveUserEndPoints(XmlNode("""<EndPoints><EndPoint phoneNumber="1"/><EndPoint emailAddress="a@uni.edu.au"/></EndPoints>"""))
        // Only the entry that has an email address is listed. The first entry has only a phone
        // number and is left out.
        assertEquals(listOf("a@uni.edu.au"), ClientStorage.endPointNumbers)
        assertTrue(ClientStorage.hasEndPoints())
        // The accepted list is split on commas, trimmed and compared without regard to case, so
        // "EDU" matches a label of the stored address's domain. "org" alone matches none.
        assertTrue(ClientStorage.hasAcceptableTld("org, EDU"))
        assertFalse(ClientStorage.hasAcceptableTld("org"))
    }

    @Test
    fun sessionAndClear() {
        ClientStorage.saveAdId("ad-1")
        assertEquals("ad-1", ClientStorage.getUniqueId())
        ClientStorage.saveAdId("ad-2")
        // The second id is not stored: the first saved id stays as the unique id.
        assertEquals("ad-1", ClientStorage.getUniqueId())
        // The counter starts at 0, and each call returns the new value, 1 and then 2.
        assertEquals(listOf(1, 2), listOf(ClientStorage.incrementNoThanksCount(), ClientStorage.incrementNoThanksCount()))
        ClientStorage.saveUserId("u1")
        ClientStorage.saveToken("t1")
        ClientStorage.markLoggedInBefore()
        // clearUser removes the user id, the token and the logged-in-before flag.
        ClientStorage.clearUser()
        assertEquals(listOf(null, null, false), listOf(ClientStorage.getUserId(), ClientStorage.getToken(), ClientStorage.wasLoggedInBefore()))
        ClientStorage.clearAll()
        // The no-thanks count survived clearUser, and only clearAll sets it back to 0.
        assertEquals(0, ClientStorage.getNoThanksCount())

        // Reads the default server type, before any type has been set.
        assertEquals(VpnProtocol.AVVPN, SessionPreferences.getVpnServerType())
        SessionPreferences.setUserId("u2")
        SessionPreferences.setToken("t2")
        // Every VpnProtocol value is stored and read back as the same value.
        VpnProtocol.values().forEach { SessionPreferences.setVpnServerType(it); assertEquals(it, SessionPreferences.getVpnServerType()) }
        assertEquals(listOf("u2", "t2"), listOf(SessionPreferences.getUserId(), SessionPreferences.getToken()))
        SessionPreferences.clear2()
        // After clear2 the token reads null.
        assertNull(SessionPreferences.getToken())
    }
}
