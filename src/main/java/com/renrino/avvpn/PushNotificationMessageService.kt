/*
 * Receives Firebase Cloud Messaging tokens and data messages for the app. A new token is stored
 * locally and sent to the report API when push is both allowed and enabled; the on-server copy is
 * stored only when that call succeeds. The token also goes to AppsFlyer for uninstall tracking,
 * whatever the push settings. Incoming messages are dropped if they are AppsFlyer uninstall probes
 * or if push is off. Otherwise they are dispatched on the "title" data value: an out-of-data title
 * posts a local notification and an analytics event, and "ping" answers the profile API.
 */
package com.renrino.avvpn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import app.api.ApiProvider
import app.core.BaseApplication
import app.core.ClientStorage
import app.dialog.AppUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class PushNotificationMessageService : FirebaseMessagingService() {

    /**
     * These are the keys read from the message data map and the channel id used by both the
     * notification builder and the channel.
     */
    companion object {
        const val MESSAGE_KEY = "message"
        const val TITLE_KEY = "title"
        const val OUT_OF_DATA_CHANNEL = "out_of_data"
    }

    /**
     * Called when the messaging token is refreshed.
     */
    override fun onNewToken(notificationKey: String) {
        Log.d("PushTokenListener", "Refreshed token")
        // The token is saved before any network call, so it is kept locally even when the server
        // report fails, whose error callback does nothing.
        ClientStorage.saveDefaultGcm(notificationKey)

        if (AppUtils.getAppComponent().isPushAllowed) {
            if (AppUtils.getAppComponent().isPushEnabled) {

                ApiProvider.reportApi.setNotificationKey(
                        null,
                        notificationKey,
                        {
                            ClientStorage.saveGcmOnServer2(notificationKey)
                        },
                        {}
                )
            }

        }

        val applicationContext = AVVPNApplication.instance.applicationContext
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.updateServerUninstallToken(applicationContext, notificationKey)

    }

    /**
     * The uninstall-tracking check comes first, so those probes return before any settings lookup.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            return
        }
        if (AppUtils.getAppComponent().isPushAllowed.not()) {
            return
        }
        if (AppUtils.getAppComponent().isPushEnabled.not()) {
            return
        }
        val data: MutableMap<String, String> = remoteMessage.data
        val message = data[MESSAGE_KEY]
        // Messages without a title are ignored entirely.
        val title = data[TITLE_KEY] ?: return
        if (title == "VPN_OUT_OF_DATA") {
            val context = BaseApplication.getInstance()
            // While the application reports open activities, the out-of-data push neither notifies
            // nor logs.
            if (context.hasActivities()) return
            val notificationTitle = getString(R.string.error_out_of_data_push_title)
            val notificationMessage = getString(R.string.error_out_of_data_push_message)
            showNotification(notificationTitle, notificationMessage)

            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val eventName: String
            // The event name depends on the service class: DataQuotaPremiumUserExceeded for a high
            // class, DataQuotaFreeUserExceeded otherwise. The event is logged with no parameters.
            if (AppSetup.isHighServiceClass()) {
                eventName = "DataQuotaPremiumUserExceeded"
            } else {
                eventName = "DataQuotaFreeUserExceeded"
            }
            val params: Bundle? = null
            firebaseAnalytics.logEvent(eventName, params)

        } else if (title == "ping") {
            Log.d("pushReceiver", "received push ping")
            // The ping reply is fire-and-forget: both callbacks are empty, and the handler returns
            // straight after.
            ApiProvider.profileApi.sendPingResponse(
                    null,
                    {
                        // result is ignored
                    },
                    {
                        // error is ignored
                    }
            )
            return
        }
        Log.d("PushReceiver", "Received unknown notification - $title")
    }

    /**
     * Tapping the notification opens MainActivity with CLEAR_TOP, and FLAG_ONE_SHOT lets the
     * pending intent fire only once. Posting under notification id 0 means a newer out-of-data
     * notification replaces the earlier one.
     */
    private fun showNotification(title: String, message: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Use getActivity with FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_ONE_SHOT
                }
        )
        // The sound is a raw resource, addressed by an android.resource URI built from the package
        // name and the resource id.
        val defaultSoundUri = Uri.parse("android.resource://" + packageName + "/" + R.raw.out_of_data)
        val notificationBuilder = NotificationCompat.Builder(this, OUT_OF_DATA_CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 a notification shows only in a channel, which carries the sound there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating the channel on each call is harmless: Android keeps an existing channel's
            // sound and importance and only updates its name.
            val channel = NotificationChannel(OUT_OF_DATA_CHANNEL, getString(R.string.out_of_data_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.setSound(defaultSoundUri, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(0, notificationBuilder.build())
    }

}
