/*
 * Gathers stateless UI and support helpers in one object. They cover text styling into spans;
 * formatting of prices, sizes, durations, dates and location names; flag drawable lookup; slide
 * transitions; URL and query parsing; and elapsed-time arithmetic. They also open the Play Store,
 * hide the keyboard and start support email. Several functions take their defaults from
 * AppPreferences (preferred country and region), and TV detection and the app component come from
 * the application singleton. Many later members are thin aliases that forward to a main function,
 * so a change in behavior belongs in the target. The only held state is the lazily built
 * region-to-flag map.
 */
package app.dialog

import activity.AVVpnEngine
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.format.DateUtils
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.transition.Slide
import android.transition.Transition
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import app.core.ClientStorage
import app.core.TimeUnit2
import app.core.TrialPeriod
import app.core.VpnProtocol
import com.renrino.avvpn.AVVPNApplication
import com.renrino.avvpn.AppPreferences
import com.renrino.avvpn.HelpFragment
import com.renrino.avvpn.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import logging.Logger
import app.dialog.AlertDialogs.showResourceDialog
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.TimeZone

object AppUtils {

// Regions whose flag drawable differs from the one of their country
private val flagCodes: Map<String, String> by lazy {
    // Built on first access; keys must match region names exactly as stored, since
    // getFlagResourceId looks them up without normalizing case or spacing.
    mapOf(
            "Scotland" to "gb_sct",
            "England" to "gb_eng",
            "Wales" to "gb_wls",
            "Northern Ireland" to "gb_nir",
            "Isle of Man" to "gb_iom",
            "Jersey" to "gb_jsy",
            "Guernsey" to "gb-gsy"
    )
}

/**
 * Any status other than SUCCESS, such as an update being required, counts as unavailable.
 */
fun isPlayServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

fun boldText(textToBold: String, textBeforeBold: String = "", textAfterBold: String = ""): SpannedString {
    val sb = SpannableStringBuilder()
    sb.append(textBeforeBold)
    val styleBold = StyleSpan(Typeface.BOLD)
    // The span start is taken after the prefix is appended. For example, boldText("On", "VPN: ",
    // "!") yields "VPN: On!" with only "On" bold.
    val spannableBoldText = sb.length
    sb.append(textToBold)
    sb.setSpan(styleBold, spannableBoldText, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    sb.append(textAfterBold)
    // Returns an immutable copy, so later edits to the builder cannot leak into the result.
    return SpannedString(sb)
}

fun decodeUrlIfEncoded(url: String): String =
        if (isUrlEncoded(url)) {
            Uri.decode(url)
        } else {
            url
        }

fun formatPrice(price: Double, currencyCode: String): String {
    val currency = NumberFormat.getCurrencyInstance(Locale.getDefault())
    // Symbols and separators follow the device locale while the currency comes from the ISO code;
    // Currency.getInstance throws IllegalArgumentException for an unknown code.
    currency.setCurrency(Currency.getInstance(currencyCode))
    return currency.format(price)
}

@JvmStatic
fun toJsonArrayString(): String {
    // Elements are written with their plain string form, without quotes or escaping.
    val list = VpnProtocol.values().map { it.value }
    return list.joinToString(",", "[", "]")
}

fun formatDuration(durationMs: Long): String {
    // Integer division drops the leftover milliseconds: 125,999 ms becomes 125 s, which
    // formatElapsedTime renders as "02:05".
    val totalSeconds = durationMs / 1000
    return DateUtils.formatElapsedTime(totalSeconds)
}

fun getFlagResourceId(context: Context, country: String, region: String = AppPreferences.preferredRegion): Int {
    // Three-step lookup: the region-specific drawable, then the drawable for the lowercased
    // country code, then the generic auto-select icon. For example, "GB" with region "Scotland"
    // tries flag_gb_sct, then flag_gb; getIdentifier returns 0 when a name has no drawable.
    val flagCode = flagCodes[region] ?: ""
    var flagResourceId =
            if (flagCode.isNotEmpty()) {
                context.resources.getIdentifier("flag_$flagCode", "drawable", context.packageName)
            } else {
                0
        }

    if (flagResourceId == 0) {
        flagResourceId = context.resources.getIdentifier("flag_${country.lowercase(Locale.getDefault())}", "drawable", context.packageName)
    }

    if (flagResourceId == 0) {
        flagResourceId = R.drawable.ic_auto_select_flag_24dp
    }

    return flagResourceId
}

fun createSlideFromEnd(layoutDirection: Int): Transition {
    // Turns the relative END into an absolute edge, so in a right-to-left layout the view slides
    // from the left.
    val edge = GravityCompat.getAbsoluteGravity(GravityCompat.END, layoutDirection)
    return Slide().apply { slideEdge = edge }
}

// Colors the text between each pair of "||" markers and removes the markers
fun highlightMarkedText(context: Context, text: String, color: Int = ContextCompat.getColor(context, R.color.accent_primary)): SpannableString {
    var workingText = text
    var spannableString: SpannableString
    if (workingText.contains("||")) {
        // Counts "||" occurrences; with an odd count the markers cannot pair up, so they are all
        // stripped and nothing is colored.
        val pairMatches = workingText.windowed(2).filter { it == "||" }.size
        if (pairMatches % 2 != 0) {
            spannableString = SpannableString(workingText.replace("||", ""))
        } else {
            val positions = mutableListOf<Pair<Int, Int>>()
            var startTag = workingText.indexOf("||")
            while (startTag != -1) {
                // The search begins after the opening marker so the same "||" is not found again
                // as the closing one.
                var endTag = workingText.indexOf("||", startTag + 2)
                if (endTag == -1) {
                    break
                }
                // Subtracting the two characters of the opening marker converts the closing index
                // into its position once that marker is removed. For "a||bc||d" the closing marker
                // sits at 5, giving a span of [1,3), which is "bc" in "abcd".
                endTag -= 2
                positions.add(startTag to endTag)
                // Both markers of the current pair are the first two "||" left in the text, so
                // removing them keeps the next pair's indices relative to the already-shortened
                // string.
                workingText = workingText.replaceFirst("||", "").replaceFirst("||", "")
                startTag = workingText.indexOf("||")
            }
            spannableString = SpannableString(workingText)
            // Each range gets its own span instance because one span object can be attached only
            // once per text.
            val colorSpans = positions.map { ForegroundColorSpan(color) }
            positions.forEachIndexed { index, (start, end) ->
                spannableString.setSpan(colorSpans[index], start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    } else {
        spannableString = SpannableString(workingText.replace("||", ""))
    }
    return spannableString
}

fun createSlideFromBottom(): Transition {
    return Slide().apply { slideEdge = Gravity.BOTTOM }
}

@SuppressLint("DefaultLocale")
fun formatFileSize(context: Context, bytes: Long, decimalPlaces: Int = 2): String =
        if (bytes < 0) "0.00 B"
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            /**
             * On API 26 and later the platform formatter decides units and rounding.
             */
            Formatter.formatShortFileSize(context, bytes)
        else {
            val value = bytes.toDouble()
            val formatString = "%." + decimalPlaces + "f %s"
            // Older versions use decimal (1000-based) steps. For example, 1,500,000 bytes fails
            // the kB test (1500 ≥ 1000) and prints "1.50 MB" with the default two decimals.
            // String.format uses the default locale, so the decimal separator can vary.
            when {
                bytes < 1000 -> String.format(formatString, value, "B")
                value / 1000 < 1000 -> String.format(formatString, value / 1000, "kB")
                value / 1000000 < 1000 -> String.format(formatString, value / 1000000, "MB")
                else -> String.format(formatString, value / 1000000000, "GB")
            }
        }

@SuppressLint("DefaultLocale")
fun formatDate(milliSeconds: Long): String {
    // The pattern is fixed with Locale.US, but the date is taken in the device's default time
    // zone.
    return SimpleDateFormat("dd/MM/yyyy", Locale.US).format(milliSeconds)
}

fun getSelectableItemBackgroundRes(context: Context?): Int {
    // A null context yields 0, which callers receive the same way as "no resource".
    if (context == null) return 0

    val value = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)

    // The ID is non-zero only when the theme attribute resolves to a resource reference.
    return value.resourceId
}

fun formatCountryName(country: String = "", region: String = "", displayCountryOnly: Boolean = false): String {
    // Empty arguments fall back to the user's preferred country and region.
    val resultCountry = if (country.isEmpty()) AppPreferences.preferredCountry else country
    val resultRegion = if (region.isEmpty()) AppPreferences.preferredRegion else region

    // The country code is turned into a name in the device's display language.
    val countryName = Locale("", resultCountry).displayCountry
    val regionName = resultRegion.filterNot { it.isWhitespace() }

    // The region is dropped when it matches the country name ignoring case and whitespace, or when
    // only the country is requested. For example, "US" with "New York" gives "United States - New
    // York".
    return if (countryName.filterNot { it.isWhitespace() }.equals(regionName, true) || displayCountryOnly) countryName else "$countryName - $resultRegion"
}

fun formatQuantity(context: Context, duration: Int, unit: TimeUnit2, capitalize: Boolean): String {
    // A zero count short-circuits to a fixed English string and never consults the unit.
    if (duration == 0) {
        return "0 months"
    }

    var unitString = unit.formatCount(context, duration)
    if (capitalize) {
        unitString = unitString.capitalize()
    }

    // The number is written only when it is not 1, so a count of 1 shows just the unit text from
    // formatCount.
    return "${if (duration != 1) duration.toString() + " " else ""}$unitString"
}

fun formatFreeTrialDuration(context: Context, freeTrialType: TrialPeriod): String {
    var quantity = 0
    var freeTrialDuration: TimeUnit2 = TimeUnit2.MONTH
    when(freeTrialType) {
        TrialPeriod.None -> {
            quantity = 0
            freeTrialDuration = TimeUnit2.MONTH
        }
        TrialPeriod.ThreeDayTrial -> {
            quantity = 3
            freeTrialDuration = TimeUnit2.DAY
        }
        TrialPeriod.SevenDayTrial -> {
            quantity = 7
            freeTrialDuration = TimeUnit2.DAY
        }
        TrialPeriod.MonthTrial -> {
            quantity = 1
            freeTrialDuration = TimeUnit2.MONTH
        }
    }

    // TrialPeriod.None produces quantity 0 and so goes through the zero branch of formatQuantity.
    return formatQuantity(context, quantity, freeTrialDuration, false)
}

fun showSubscriptionError(context: Context, error: Int) {
    // Nothing is shown unless the context is an Activity that is still alive, since a dialog needs
    // a live window.
    if(context is Activity && !context.isFinishing) {
        when (error) {
            // Codes 1003 and 1005 each get their own message; any other code gets the generic "not
            // available" dialog.
            1003 -> showResourceDialog(context, R.string.error_getting_subscription)
            1005 -> showResourceDialog(context, R.string.error_already_subscribed)
            else -> showResourceDialog(context, R.string.error_subscription_not_available)
        }
    }
}

fun isUrlEncoded(url: String): Boolean {
    // The cheap "%" check skips the regex for most URLs. A percent sign followed by two hex digits
    // counts as encoded, so "a%20b" is true and "100%" is false.
    if (url.contains("%")) {
        val regex = Regex("%[\\dA-Fa-f]{2}")
        return regex.containsMatchIn(url)
    }

    return false
}

fun Activity.openInPlayStore(packageName: String): Boolean {
    if(packageName.isNotEmpty()) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")).apply {
                // The intent is pinned to the store app; if it is missing, startActivity throws
                // and the function returns false.
                `package` = "com.android.vending"
            })
            return true
        } catch (e: Exception) {
            return false
        }
    }

    return false
}

fun hideKeyboard(activity: Activity) {
    try {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    } catch (_: Exception) { /* Not a big deal if it fails */ }
}

fun millisSince(historyTimestamp: Long): Long {
    // timeInMillis is epoch time regardless of the calendar's zone. A timestamp in the future
    // yields a negative result.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
    return calendar.timeInMillis - historyTimestamp
}

fun hoursSince(historyTimestamp: Long): Long {
    // Each division truncates, so 119 minutes counts as 1 hour.
    return millisSince(historyTimestamp) / 1000 / 60 / 60
}

fun daysSince(historyTimestamp: Long): Int {
    // Whole hours are divided by 24, so 50 hours gives 2 days.
    return hoursSince(historyTimestamp).toInt() / 24
}

fun runOnMainThread(r: () -> Unit) {
    val mainHandler = Handler(Looper.getMainLooper())
    // The block is always queued, even when the caller is already on the main thread, so it never
    // runs inline.
    mainHandler.post { r.invoke() }
}

fun parseQueryString(query: String): Pair<String, Map<String, String>> {
    // Only the parts before the first and second "?" are used, and any later "?" section is
    // ignored.
    val parts = query.split("?")
    val action = parts[0]
    val getParams = parts.getOrNull(1)
    // Pairs without "=" are dropped; for "a=b=c" only "b" is kept as the value; with duplicate
    // keys toMap keeps the last. For example, "connect?country=US&fast" gives ("connect",
    // {country=US}).
    val paramsMap = (getParams?.split("&") ?: emptyList()).mapNotNull { pair ->
        val (key, value) = pair.split("=").let { it[0] to it.getOrNull(1) }
        value?.let { key to it }
    }.toMap()
    Logger.d("parseQueryString::action=$action, paramsMap=$paramsMap")
    return Pair(action, paramsMap)
}

fun isNightMode(context: Context): Boolean =
    context.resources.isNightMode()

fun Resources.isNightMode(): Boolean =
    configuration.uiMode and
            /**
             * The infix and binds tighter than ==, so the night bits are masked out before the
             * comparison.
             */
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun sendSupportEmail(activity: AppCompatActivity, title: String = "VPN Vault Android Support", body: String = "") {
    // On a TV the in-app help screen is shown instead of an email.
    if(isTv()) {
        // The help screen is pushed onto the back stack so Back returns to the previous screen.
        val fragment = HelpFragment.newInstance()
        activity.supportFragmentManager.beginTransaction()
             .setCustomAnimations(R.animator.slide_from_right_animator, 0, 0, 0)
             .replace(R.id.fragmentContainer, fragment)
             .addToBackStack(null)
             .commit()
    } else {
        var release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val doNotRemove = activity.getText(R.string.email_support_do_not_remove_message)
        // Device release, SDK level, manufacturer, model and the stored user ID are appended below
        // a separator line, so support requests carry this data.
        val appData = "\n\nVPN Vault Android $release $sdkVersion $manufacturer $model v190-4.21 - ${ClientStorage.getUserId()}"
        val message = "--------------------------------------\n$doNotRemove$appData"
        // ACTION_SENDTO with a "mailto:" URI limits the chooser to email apps.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "plain/text"
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        emailIntent.putExtra(Intent.EXTRA_TEXT, "$body$message")
        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.email_support)))
    }
}

@get:JvmName("appComponent")
val appComponent: AVVpnEngine
    get() = AVVPNApplication.getInstance().getAppComponent()

fun isTv(): Boolean = AVVPNApplication.getInstance().isTelevisionMode()

@JvmStatic
fun getAppComponent(): AVVpnEngine = appComponent

fun getInstance(): AVVpnEngine = appComponent

/**
 * Both size aliases use the default two decimal places, which matter only below API 26.
 */
fun formatBytes(context: Context, bytes: Long): String = formatFileSize(context, bytes)

fun formatDataAmount(context: Context, bytes: Long): String = formatFileSize(context, bytes)

/**
 * A null region becomes empty and so falls back to the preferred region.
 */
fun getLocationName(country: String, region: String?): String = formatCountryName(country, region ?: "")

/**
 * Always uses the preferred region as the region for the flag lookup.
 */
fun getFlagResId(context: Context, country: String): Int = getFlagResourceId(context, country)

fun sendEmail(activity: AppCompatActivity, body: String = "") = sendSupportEmail(activity, body = body)

/** The status in bold, followed by the suffix in plain text. */
fun buildStatusText(status: String, suffix: String = ""): SpannedString = buildStyledText(status, suffix)

/**
 * textA is bold and textB follows in plain style, with nothing placed before the bold part.
 */
fun buildStyledText(textA: String, textB: String = ""): SpannedString = boldText(textA, textAfterBold = textB)
}

/**
 * Context extension that forwards to the Resources check through AppUtils.
 */
fun Context.isNightMode(): Boolean = AppUtils.isNightMode(this)

/**
 * Uses the default that shows the region unless it matches the country name.
 */
fun getServerDisplayName(country: String, region: String): String = AppUtils.formatCountryName(country, region)
