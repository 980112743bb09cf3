/*
 * Builds one intent per share method around the same message text and always opens it inside a
 * chooser.
 */
package app.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.renrino.avvpn.AppPreferences
import com.renrino.avvpn.R
import com.renrino.avvpn.ShareMethod

/**
 * Shares the user's referral link by the chosen method, through the system chooser so a missing
 * app never crashes the screen.
 */
object ShareLauncher {
    fun share(activity: Activity, method: ShareMethod) {
        // The message is the localized share text, a space, then the stored referral link.
        val text = "${activity.getString(R.string.share_internet_freedom)} ${AppPreferences.referralLink}"
        val intent = when (method) {
            // SMS and email use SENDTO with an empty recipient, so only matching apps offer to
            // handle them.
            ShareMethod.SMS -> Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
            ShareMethod.EMAIL -> Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.refer_a_friend))
                .putExtra(Intent.EXTRA_TEXT, text)
            // Bound to a single app package, while MORE_OPTIONS sends the same text to any app.
            ShareMethod.WHATSAPP -> Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
                .putExtra(Intent.EXTRA_TEXT, text)
            ShareMethod.MORE_OPTIONS -> Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.refer_a_friend)))
    }
}
