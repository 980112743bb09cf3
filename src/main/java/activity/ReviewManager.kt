/*
 * Coordinates star-rating prompts, an NPS survey and a feedback email, keeping its state in the
 * "REVIEWDATA" SharedPreferences. One process-wide instance comes from getOrCreate. The star
 * prompt and the NPS survey share the popup count and the last popup time, so showing the survey
 * also pushes back the star prompt. maybePrompt gates the star prompt on NPS status, the reviewed
 * flag, a popup cap and 48/72-hour spacing. showNps runs only while the NPS window from the
 * in-memory config is open.
 */
package activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.core.ClientStorage
import app.dialog.AppUtils
import com.renrino.avvpn.AVVPNApplication
import com.renrino.avvpn.rating.RateReviewNpsActivity
import com.renrino.avvpn.rating.RatingStarsActivity
import com.renrino.experiment.data.NpsConfig
import java.util.Calendar
import java.util.TimeZone

class ReviewManager private constructor(private val context: Context) {
    /**
     * One editor is reused for all writes, and each write that is persisted is followed by apply.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("REVIEWDATA", Context.MODE_PRIVATE)
    private val editor: SharedPreferences.Editor = prefs.edit()
    private var npsConfig: NpsConfig? = null
    private var sessionKey: String = ""

    init {
        // Seeding the time on first creation makes the first star prompt wait 48 hours from first
        // use.
        if (prefs.getLong("LASTPOPUPTIME", 0) == 0L) {
            editor.putLong("LASTPOPUPTIME", Calendar.getInstance(TimeZone.getTimeZone("GMT")).timeInMillis).apply()
        }
    }

    /**
     * Returns false without a config. The first call records the start time and returns true;
     * later calls stay true while the days since start are fewer than validForDays. Example: with
     * 14 days, day 3 is due and day 14 is not.
     */
    private fun isNpsDue(): Boolean {
        if (npsConfig == null) return false

        val startTime = prefs.getLong("NPSSTARTTIME", 0)
        if (startTime == 0L) {
            val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
            editor.putLong("NPSSTARTTIME", now.timeInMillis).apply()
            return true
        }

        val days = AppUtils.daysSince(startTime)
        return days < npsConfig!!.ratingConfig.validForDays
    }

    fun openStoreReview(activity: Activity) {
        val uri = Uri.parse("market://details?id=${activity.applicationContext.packageName}")
        val intent = Intent(Intent.ACTION_VIEW, uri)

        if (activity.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
            activity.startActivity(intent)
            editor.putBoolean("HASREVIEWED", true).apply()
        }
    }

    fun maybePrompt() {
        // While the NPS window is open, the star prompt is skipped entirely.
        if (isNpsDue()) return

        if (hasReviewed()) return

        val popupCount = prefs.getInt("POPUPCOUNT", 0)
        // Counts 0 to 5 pass, so up to six prompts are allowed, and NPS shows also count.
        if (popupCount > 5) return

        val lastPopupTime = prefs.getLong("LASTPOPUPTIME", 0)
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

        if (lastPopupTime == 0L) {
            editor.putLong("LASTPOPUPTIME", now.timeInMillis).apply()
        }

        // Integer division truncates to whole hours. Example: at 50 hours the first prompt shows,
        // but after earlier prompts it waits until 72 hours.
        val hoursSinceLast = (now.timeInMillis - lastPopupTime) / (1000L * 60 * 60)
        if (hoursSinceLast < 48 && popupCount == 0) return
        if (hoursSinceLast < 72 && popupCount > 0) return

        showRatingStars()
    }

    fun sendFeedback(context: Context) {
        var version: String
        try {
            val pm: PackageManager = context.packageManager
            // A null versionName throws at !!, and the catch then puts "?" in the subject.
            version = pm.getPackageInfo(context.packageName, 0).versionName!!
        } catch (e: Exception) {
            version = "?"
        }

        // The subject carries the app name and version, and the body starts with blank lines
        // followed by the device model, SDK level and unique id.
        val subject = AVVPNApplication.getInstance().getAppComponent().displayName + " Feedback [" + version + "]"
        val content = "\n\n\n" + AVVPNApplication.getInstance().getAppComponent().displayName + "[" +
                Build.MANUFACTURER + " " + Build.MODEL + " @" + Build.VERSION.SDK_INT +
                "] " + ClientStorage.getUniqueId()

        val sendTo = Intent(
            Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "support@mail.example", null)
        )

        sendTo.putExtra(Intent.EXTRA_SUBJECT, subject)
        sendTo.putExtra(Intent.EXTRA_TEXT, content)
        // NEW_TASK is required when the context passed in is not an Activity.
        sendTo.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(Intent.createChooser(sendTo, "Send Feedback using:").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        editor.putLong("LASTFEEDBACKTIME", now.timeInMillis).apply()
    }

    fun setNpsConfig(enabled: Boolean, config: NpsConfig?) {
        editor.putBoolean("ISNPSENABLED", enabled)
        // The config lives only in memory, so isNpsDue returns false in each process until this is
        // called.
        npsConfig = config
    }

    fun showNps(sessionKey: String?) {
        if (!isNpsDue()) return

        // The flag is keyed by user id, so each account on the device answers the survey once.
        if (prefs.getBoolean("NPSHASREVIEWED_${ClientStorage.getUserId()}", false)) return

        val popupCount = prefs.getInt("POPUPCOUNT", 0)
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

        editor.putInt("POPUPCOUNT", popupCount + 1).apply()
        editor.putLong("LASTPOPUPTIME", now.timeInMillis).apply()

        // sessionKey must be non-null here, or !! throws.
        val intent = RateReviewNpsActivity.createIntent(context, sessionKey!!)
        context.startActivity(intent)
    }

    fun showRatingStars() {
        val popupCount = prefs.getInt("POPUPCOUNT", 0)
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

        editor.putInt("POPUPCOUNT", popupCount + 1).apply()
        editor.putLong("LASTPOPUPTIME", now.timeInMillis).apply()

        // No gating happens here; callers such as maybePrompt do the checks.
        context.startActivity(RatingStarsActivity.createIntent(context))
    }

    fun markReviewed() {
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))

        editor.putLong("LASTPOPUPTIME", now.timeInMillis).apply()
        // Setting this flag stops every later maybePrompt through hasReviewed.
        editor.putBoolean("HASREVIEWED", true).apply()
    }

    fun getNpsConfig(): NpsConfig? {
        return npsConfig
    }

    fun hasReviewed(): Boolean {
        return prefs.getBoolean("HASREVIEWED", false)
    }

    fun markNpsReviewed() {
        editor.putBoolean("NPSHASREVIEWED_${ClientStorage.getUserId()}", true).apply()
    }

    companion object Companion {
        private var instance: ReviewManager? = null

        /**
         * The first caller's context is kept for the life of the instance, and later context
         * arguments are ignored.
         */
        fun getOrCreate(context: Context): ReviewManager? {
            var manager = instance

            if (manager == null) {
                manager = ReviewManager(context)
                instance = manager
            }
            return manager
        }
    }
}
