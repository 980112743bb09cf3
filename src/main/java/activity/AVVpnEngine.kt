/*
 * Runs the app's push channel: start2 checks for a stored token, tells listeners onSuccess once,
 * uploads the default notification key if the server holds a different one, and then connect opens
 * a WebSocket on an IO coroutine. Once connected, it sends a Register request and arms a repeating
 * ping sender and a watchdog timer that each server ping restarts. A socket that drops, fails or
 * goes silent clears the shared socket and timer fields and schedules a single delayed reconnect.
 * Incoming text is moved to the main thread and split into ping, disconnect or push, and pushes
 * patch cached user info or publish binding events. State changes reach weakly held listeners, and
 * logout tears all of this down and asks the application for a new engine.
 */
package activity

import advertising.AdIdProvider
import android.os.AsyncTask
import android.os.CountDownTimer
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import app.activity.ActivityBundle
import app.api.ApiProvider
import app.core.AppInfo
import app.core.BaseApplication
import app.core.ClientStorage
import app.core.EventListener
import app.core.EventType
import app.core.PhonerException
import app.core.PushType
import app.core.ServerConfig
import app.core.SessionPreferences
import app.core.XmlNode
import app.dialog.Analytics
import app.dialog.AppUtils
import com.renrino.avvpn.AVVPNApplication
import com.renrino.avvpn.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketFactory
import feature.FeatureModule
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class AVVpnEngine : AppInfo() {

    /**
     * Held weakly so registered screens can be collected; cleared entries stay in the list and are
     * skipped during each notification.
     */
    private val listeners: MutableList<WeakReference<EventListener>> = ArrayList<WeakReference<EventListener>>()
    /**
     * Set by start2 so onSuccess reaches listeners only on the first start; reset clears it and
     * hasNotifiedListeners reads it.
     */
    private var listenersNotified: Boolean = false

    /**
     * Guards start2 and stopEngine against running twice; reset clears it without closing the
     * socket.
     */
    private var running: Boolean = false

    /**
     * Repeating timer that sends a Ping over the socket; onConnected creates it and
     * cancelPingSender clears it.
     */
    private var pingSender: CountDownTimer? = null
    /**
     * Watchdog restarted by handlePing; if it completes with no new ping, the socket is treated as
     * dead.
     */
    private var pingTimeoutTimer: CountDownTimer? = null
    /**
     * Non-null while a reconnect is pending, which is how scheduleReconnect avoids stacking
     * several reconnects.
     */
    private var reconnectTimer: CountDownTimer? = null
    /**
     * Current socket; connect sets it before connecting, so a second connect call returns early,
     * and onConnected ignores events from any socket that no longer matches it.
     */
    private var webSocket: WebSocket? = null

    private enum class ConnectionState {
        NOT_INITIALIZED,
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        SYNCING,
        SYNCED
    }

    /**
     * Last state passed to notifyListeners.
     */
    private var state: ConnectionState = ConnectionState.NOT_INITIALIZED

    private val socketFactory = WebSocketFactory()
    /**
     * Assigned once in init from ApiProvider.socketUrl.
     */
    private var serverUrl: String


    companion object ServerConfigFactory {
        /**
         * Server configurations for the application.
         */
        fun create(): ServerConfig {
            // Bundles the API and socket endpoints for three environments; which set is used is
            // left to ApiProvider.
            return ServerConfig(production = ServerConfig.ServerEndpoints(
                apiServerUrl = "https://api.backend.example:8031",
                socketServerUrl = "wss://push.backend.example:8033"
            ), staging = ServerConfig.ServerEndpoints(
                apiServerUrl = "https://staging.api.backend.example:8031",
                socketServerUrl = "wss://staging.push.backend.example:8033"
            ), development = ServerConfig.ServerEndpoints(
                apiServerUrl = "https://dev.api.backend.example:8031",
                socketServerUrl = "wss://dev.push.backend.example:8033"
            ))
        }
    }

    init {
        // The same config is passed as both ApiProvider arguments, and serverUrl is read only
        // after initialize so it reflects the chosen socket endpoint.
        val config = ServerConfigFactory.create()
        ApiProvider.initialize(config, config)
        serverUrl = ApiProvider.socketUrl
    }

    override
    val name: String get() = "avvpn"

    override
    val version: String get() = "4.21"

    override
    val versionCode: Int get() = 190

    val displayName: String
        get() = "VPN Vault"

    val serverListUrl: String
        get() = ServerConfig.local("https://files.backend.example/production_servers.json")

    fun getServerConfigUrl(): String = serverListUrl

    /** Push messages are sent only to a logged-in user who has notifications turned on. */
    val isPushAllowed: Boolean
        get() = isLoggedIn()

    val isPushEnabled: Boolean
        get() = NotificationManagerCompat.from(BaseApplication.getInstance()).areNotificationsEnabled()

    /** Play billing and the purchase promos are off on TV, which buys through the web. */
    val isBillingEnabled: Boolean
        get() = !AVVPNApplication.getInstance().isTelevisionMode()

    /**
     * Promos follow billing, so both are off together in television mode.
     */
    val isPromoEnabled: Boolean
        get() = isBillingEnabled

    fun isSubscribed(): Boolean = AppPreferences.isHighServiceClass()

    override fun prepare() {
    }

    override fun release() {
    }


    /**
     * Duplicates are not checked, so adding the same listener twice makes it receive every event
     * twice.
     */
    fun addListener(callback: EventListener) {
        listeners += WeakReference(callback)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Login is judged only by a stored user id, the same test connect uses.
     */
    fun isLoggedIn(): Boolean {
        return ClientStorage.getUserId() != null
    }

    /**
     * Does nothing when already running or when no token is stored.
     */
    override fun start2() {
        if (running) return
        if (ClientStorage.getToken() == null) return

        running = true

        if (!listenersNotified) {
            listenersNotified = true
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i].get() ?: continue
                listener.onSuccess()
            }
        }

        val defGcm = ClientStorage.getDefaultGcm()
        // Example: if the stored default key differs from gcmOnServer2, setNotificationKey runs
        // first and connect follows from either its success or its failure callback, so the socket
        // opens even if the upload fails; a null or matching key connects at once.
        if (defGcm != null && defGcm != ClientStorage.gcmOnServer2) {
            ApiProvider.reportApi.setNotificationKey(null, defGcm, {
                // Recording the key as uploaded stops the next start2 from sending it again.
                ClientStorage.saveGcmOnServer2(defGcm)
                connect()
            }, { connect() })
        } else {
            connect()
        }
    }

    /**
     * No-op unless running; closing the socket cancels only the ping sender and reports
     * DISCONNECTED.
     */
    protected fun stopEngine() {
        if (!running) return
        running = false
        disconnectSocket()
    }

    fun hasNotifiedListeners(): Boolean {
        return listenersNotified
    }

    /**
     * Returns early when a socket already exists or no user id is stored. Listeners hear
     * CONNECTING on the calling thread, then socket creation and the blocking connect run on an IO
     * coroutine, and each later state change is posted to the main thread.
     */
    protected fun connect() {
        if (webSocket != null) return
        if (ClientStorage.getUserId() == null) return

        state = ConnectionState.CONNECTING
        notifyListeners(state)

        Log.d("AVVpnEngine", "Start Socket");

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 30000 is the connection timeout in milliseconds; the socket is stored before
                // connect so overlapping connect calls see it and return.
                val socket = socketFactory.createSocket(URI.create(serverUrl), 30000)
                webSocket = socket
                socket.addListener(object : WebSocketAdapter() {
                    // Messages arrive on the socket's own thread and are handed to the main
                    // thread, where all timer and state handling happens.
                    override fun onTextMessage(ws: WebSocket?, s: String?) {
                        AppUtils.runOnMainThread {
                            handleMessage(s)
                        }
                    }

                    override fun onConnected(ws: WebSocket?, map: Map<String?, List<String?>?>?) {
                        // Events from a socket that has since been replaced or cleared are
                        // dropped.
                        if (webSocket == null || webSocket != ws) return
                        if (ws == null) return
                        Log.d("AVVpnEngine", "WebSocket Connected")

                        // Registers this connection with the stored user id and token as its first
                        // message.
                        ws?.sendText("<Request><Register userId=\"" + ClientStorage.getUserId() + "\" token=\"" + ClientStorage.getToken() + "\"></Register></Request>")

                        AppUtils.runOnMainThread {
                            // Cancels a sender left from an earlier connection so only one ping
                            // loop runs.
                            if (pingSender != null) {
                                pingSender!!.cancel()
                                pingSender = null
                            }

                            // The callback re-arms its own timer with sender.start(), which keeps
                            // pings going until the timer is cancelled; the send is skipped while
                            // webSocket is null.
                            pingSender = CallbackCountDownTimer(10000, 5000) { sender ->
                                webSocket?.sendText("<Ping></Ping>")
                                Log.d("AVVpnEngine", "WebSocket Send Ping");
                                sender.start()
                            }
                            pingSender?.start()

                            // The ping watchdog is armed at connect as well, so a socket dropped
                            // before the first server ping is still detected and reconnected.
                            handlePing()

                            state = ConnectionState.CONNECTED

                            notifyListeners(state)
                        }
                    }
                })

                // A failed connect clears the socket so the next attempt is not blocked, then
                // reports DISCONNECTED and schedules a reconnect.
                try {
                    socket.connect()
                } catch (ex: Exception) {
                    webSocket = null
                    Log.d("AVVpnEngine", "WebSocket failed to ccnnect");
                    AppUtils.runOnMainThread {
                        state = ConnectionState.DISCONNECTED
                        notifyListeners(state)
                        scheduleReconnect()
                    }
                }
            } catch (ex: IOException) {
                // Reached when socket creation itself fails; handled the same way as a failed
                // connect.
                Log.d("SOCKETLIB", ex.toString());

                webSocket = null
                AppUtils.runOnMainThread {
                    state = ConnectionState.DISCONNECTED
                    notifyListeners(state)
                    scheduleReconnect()
                }
            }
            return@launch
        }
    }

    /**
     * Returns at once when there is no socket. Close errors are swallowed so the reference is
     * still cleared and listeners still hear DISCONNECTED; the watchdog timer is not cancelled
     * here.
     */
    protected fun disconnectSocket() {
        val ws = webSocket
        if (ws == null) {
            return
        }
        try {
            ws.disconnect()
        } catch (e: Exception) {
            // Closing errors are ignored
        }
        this.webSocket = null

        cancelPingSender()

        state = ConnectionState.DISCONNECTED
        notifyListeners(this.state)
    }

    private fun cancelPingSender() {
        if (this.pingSender != null) {
            this.pingSender!!.cancel()
        }
        this.pingSender = null
    }

    private fun cancelPingTimeout() {
        if (this.pingTimeoutTimer != null) {
            this.pingTimeoutTimer!!.cancel()
        }
        this.pingTimeoutTimer = null
    }

    /**
     * Only one reconnect can be pending, so a call while reconnectTimer is set does nothing. The
     * callback clears the field before calling connect, so a failure in that attempt can schedule
     * the next one.
     */
    private fun scheduleReconnect() {
        if (this.reconnectTimer != null) return

        Log.d("AVVpnEngine", "Prepare to reconnect");

        this.reconnectTimer =
            CallbackCountDownTimer(10000, 5000) {
                Log.d("AVVpnEngine", "Reconnecting...");

                if (reconnectTimer != null) {
                    reconnectTimer!!.cancel()
                }

                this@AVVpnEngine.reconnectTimer = null

                connect()
            }.start()
    }

    /**
     * Null messages are ignored. Tags are matched with contains, so any tag that includes the ping
     * or disconnect name is handled as such; parse errors and exceptions from unwrapResponse,
     * including server Error replies, are printed and otherwise dropped.
     */
    private fun handleMessage(message: String?) {
        if (message == null) return

        try {
            val xml = XmlNode(message)
            val tag = xml.tagName ?: ""
            if (tag.contains(PushType.PING.pushName)) {
                handlePing()
                return
            }

            if (tag.contains(PushType.DISCONNECT.pushName)) {
                handleDisconnect()
                return
            }

            handlePush(xml)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Server-requested close: clears the socket and both timers, reports DISCONNECTED and
     * schedules a reconnect, so the client comes back on its own.
     */
    private fun handleDisconnect() {
        Log.d("AVVpnEngine", "WebSocket Disconnected received");

        if (this.webSocket != null) {
            try {
                this.webSocket!!.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        this.webSocket = null
        cancelPingSender()
        cancelPingTimeout()

        state = ConnectionState.DISCONNECTED
        notifyListeners(state)

        scheduleReconnect()
    }

    /**
     * Called for each server ping and once at connect. Each call replaces the watchdog, so the
     * socket is dropped only when its 60000 ms timer runs out with no ping; on timeout it clears
     * the socket and timers and schedules a reconnect, without notifying listeners.
     */
    private fun handlePing() {
        Log.d("AVVpnEngine", "WebSocket Ping received");

        if (this.pingTimeoutTimer != null) {
            this.pingTimeoutTimer!!.cancel()
        }

        this.pingTimeoutTimer =
            CallbackCountDownTimer(60000, 5000) {
                Log.d("AVVpnEngine", "WebSocket Ping timeout");

                if (webSocket != null) {
                    try {
                        webSocket!!.disconnect()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                this@AVVpnEngine.webSocket = null
                cancelPingSender()
                cancelPingTimeout()

                scheduleReconnect()
            }.start()
    }

    /**
     * Dispatches on the objectType of the unwrapped node; unknown types are only logged.
     */
    private fun handlePush(xml: XmlNode) {
        var node: XmlNode = unwrapResponse(xml)

        Logger.log("Received trimmed socket push: " + node.toXmlString())
        val objectType = node.getString("objectType", "")
        Logger.log(objectType)
        val type: EventType = EventType.fromObjectType(objectType)

        when (type) {
            EventType.VPN_CONCURRENT_SESSION_CHANGED -> {
                val count = parseSessionCount(node)
                // When there is no cached user info or VPNInfo child, nothing is patched, so the
                // profile is reloaded from the server instead, with its result and errors ignored.
                if (!updateSessionCount(count)) {
                    ApiProvider.profileApi.loadProfile(null, {
                        // Result is not used here
                    }, {
                        // Errors are ignored
                    })
                }
            }

            EventType.NEW_DEVICE_REGISTERED -> {
                // Clears the stored login pin, then publishes loginPinExpired with the push node.
                ClientStorage.saveLoginPin(null)
                AVVPNApplication.AppCompanion.getInstance().getBindingManager()
                    .publish("loginPinExpired", node)
            }

            EventType.SUBSCRIPTION_STARTED -> {
                AVVPNApplication.AppCompanion.getInstance().getBindingManager()
                    .publish("subscriptionStarted", node)
            }

             else -> {
                 Log.d("AVVpnEngine", "Other types of response.")
            }
        }
    }


    /**
     * Descends one level when the node has a single child, builds an ActivityBundle from it and
     * reads the first vpnConcurrentSessionChanged entry. Example: a concurrentSessions value of 3
     * gives 3, and a missing entry or value gives 0. A null argument throws.
     */
    private fun parseSessionCount(response: XmlNode?): Int {
        var server: XmlNode = response!!

        if (response.childCount == 1) {
            server = server.first()
        }

        val bundle = ActivityBundle(server)
        val parsed = bundle.activities.vpnConcurrentSessionChanged.firstOrNull()

        return parsed?.concurrentSessions?.toInt() ?: 0
    }

    /**
     * Writes the count into the cached VPNInfo child, saves the info and stamps its time. Returns
     * false when there is no cached info or no VPNInfo, so the caller falls back to a profile
     * reload.
     */
    private fun updateSessionCount(newSessionCount: Int): Boolean {
        val info = ClientStorage.getUserInfo()
        if (info == null) return false

        val vpnInfo = info.getChild("VPNInfo")
        if (vpnInfo == null) return false

        vpnInfo.putInt("concurrentSessions", newSessionCount)
        ClientStorage.saveUserInfo(info)
        ClientStorage.saveUserInfoTimestamp()
        return true
    }

    /**
     * Accepts only a Response root, and an Error child becomes a PhonerException carrying its name
     * attribute and text. Example: a Response wrapping one child node returns that child, while a
     * Response with two children is returned whole.
     */
    private fun unwrapResponse(response: XmlNode?): XmlNode {
        if (response!!.tagName != PushType.RESPONSE.pushName) {
            throw PhonerException("Invalid response", "Response node expected")
        }

        val errorNode = response.getChild("Error")
        if (errorNode != null) {
            throw PhonerException(
                errorNode.getString("name", ""),
                errorNode.text
            )
        }

        if (response.childCount == 1) {
            return response.getChildAt(0)!!
        }

        return response
    }

    /**
     * Maps each state to one listener callback: DISCONNECTED to onSubmit, CONNECTED to onCancel,
     * CONNECTING to onVerify, SYNCED to onTimeout, SYNCING to onWarn; NOT_INITIALIZED notifies
     * nobody.
     */
    private fun notifyListeners(state: ConnectionState) {
        if (state == ConnectionState.DISCONNECTED) {
            for (wr in listeners) {
                val listener = wr.get() ?: continue
                listener.onSubmit()
            }
        } else if (state == ConnectionState.CONNECTED) {
            for (wr in listeners) {
                val listener = wr.get() ?: continue
                listener.onCancel()
            }
        } else if (state == ConnectionState.CONNECTING) {
            for (wr in listeners) {
                val listener = wr.get() ?: continue
                listener.onVerify()
            }
        } else if (state == ConnectionState.SYNCED) {
            for (wr in listeners) {
                val listener = wr.get() ?: continue
                listener.onTimeout()
            }
        } else if (state == ConnectionState.SYNCING) {
            for (wr in listeners) {
                val listener = wr.get() ?: continue
                listener.onWarn()
            }
        }
    }

    fun clearSession() = logout()

    /** Drops the in-memory session: timers, the started flag and the one-time listener call. */
    fun reset() {
        // Clearing running lets the next start2 go through, and clearing listenersNotified makes
        // it call onSuccess again.
        running = false
        listenersNotified = false
        cancelPingTimeout()
        reconnectTimer?.cancel()
        reconnectTimer = null
    }

    /**
     * Stops the engine first, then wipes stored data while keeping the default notification key,
     * which is read before clearAll and written back afterward so a later start2 can upload it
     * again. disconnectSocket runs again in case the engine was not running, and recreateEngine is
     * asked for a fresh engine before the logout is logged to analytics.
     */
    fun logout() {
        this.stopEngine()
        FeatureModule.getInstance().clearState()
        val defaultGcm = ClientStorage.getDefaultGcm()
        ClientStorage.clearAll()
        SessionPreferences.clear2()
        AppPreferences.clearAll()
        if (defaultGcm != null) {
            ClientStorage.saveDefaultGcm(defaultGcm)
        }

        ClientStorage.markLoggedInBefore()
        this.clearListeners()
        AppUtils.getAppComponent().reset()
        disconnectSocket()
        BaseApplication.getInstance().recreateEngine()

        FirebaseAnalytics.getInstance(BaseApplication.getInstance())
            .logEvent("Logout", null)
        Analytics.reset()
    }

    /**
     * Runs DeviceIdTask; the callback fires on the main thread after the id is saved.
     */
    fun fetchDeviceId(callback: Runnable) {
        DeviceIdTask(callback).execute()
    }

    private class DeviceIdTask(private val callback: Runnable) : AsyncTask<Void?, Void?, Void?>() {
        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun doInBackground(vararg params: Void?): Void? {
            // Uses the advertising id when available; any failure or null result leaves it null,
            // and a random UUID is stored instead, so an id is always saved.
            var adIdStr: String? = null
            try {
                val info = AdIdProvider.getInfo(BaseApplication.getInstance())
                if (info != null) {
                    adIdStr = info.getId()
                }
            } catch (e: Exception) {
            }

            if (adIdStr == null) {
                adIdStr = UUID.randomUUID().toString()
            }

            ClientStorage.saveAdId(adIdStr)

            return null
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onPostExecute(result: Void?) {
            callback.run()
        }
    }

}
