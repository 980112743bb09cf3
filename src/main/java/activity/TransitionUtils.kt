/*
 * Extension helpers for views, bundles, activities, fragments and analytics, plus a two-way map.
 * The main thread is the screen transition style, which travels under the "transitionStyle" key.
 * The launch helpers write a TransitionStyle into the intent, the activity and fragment readers
 * read it back (NONE when it is absent), and the apply functions turn it into slide transitions
 * built by AppUtils. It also provides collapse and expand height animations, and a runner that
 * turns exceptions into null.
 */
package activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.activity.VpnServerGroupsResponse.VpnServerGroup
import app.dialog.AppUtils
import app.dialog.Analytics
import app.dialog.TransitionStyle
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.Serializable
import logging.Logger
import extensions.getEnumExtra

/**
 * Catches Exception only, not Error. It logs the message, optionally records the exception, and
 * returns null, so a null result looks the same as a block that returned null.
 */
@Suppress("unused")
inline fun <R> runCatchingOrNull(recordException: Boolean, block: () -> R): R? =
    try {
        block()
    } catch (ex: Exception) {
        Logger.error(ex.message)

        if (recordException) {
            Analytics.recordException(ex)
        }

        null
    }

fun Boolean.booleanToString(): String = if (this) "true" else "false"

// Shrinks the view to zero height, then hides it
val View.createCollapseAnimation: Animation get() {
    // The height is taken when the property is read, so the view must already be measured.
    // Example: a height of 200 at time 0.25 becomes 150.
    val initialHeight = measuredHeight

    return object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            // At the end the view is set to GONE instead of staying at zero height, and cancel
            // does the same so an interrupted collapse never stays half open.
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun cancel() {
            super.cancel()
            visibility = View.GONE
        }

        override fun willChangeBounds(): Boolean = true
    }.apply {
        duration = 200
    }
}

/**
 * Reading this property measures the view, sets its height to 1 and makes it visible, so each read
 * changes the view.
 */
val View.createExpandAnimation: Animation get() {
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)

    measure(widthMeasureSpec, heightMeasureSpec)

    val initialHeight: Int = measuredHeight

    layoutParams.height = 1

    visibility = View.VISIBLE

    return object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // At the end the height goes to WRAP_CONTENT so the view can resize later. Example: a
            // measured height of 200 at time 0.5 gives 100.
            layoutParams.height = if (interpolatedTime == 1f)
                ViewGroup.LayoutParams.WRAP_CONTENT
            else
                (initialHeight * interpolatedTime).toInt()
            requestLayout()
        }

        override fun cancel() {
            super.cancel()
            // Cancel restores WRAP_CONTENT so an interrupted expand is not left at a partial
            // height.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        override fun willChangeBounds(): Boolean = true
    }.apply { duration = 200 }
}

/**
 * From API 33 the typed getSerializable is used; older versions use the untyped call with an
 * unchecked cast.
 */
fun <T: Serializable> Bundle.getSerializableCompat(key: String, className: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializable(key, className)
    } else {
        this.getSerializable(key) as T?
    }

// Reads the transition style from the fragment's arguments
val Fragment.transitionStyle: TransitionStyle
    get() = arguments
    ?.getSerializableCompat("transitionStyle", TransitionStyle::class.java)
    ?: TransitionStyle.NONE

// Puts the transition style into the intent and launches it
fun <I : Intent> ActivityResultLauncher<I>.launchWithTransition(
    intent: I,
    options: ActivityOptionsCompat,
    transitionStyle: TransitionStyle,
) {
    // The key must match the one that activityTransitionStyle reads.
    intent.putExtra("transitionStyle", transitionStyle)
    launch(intent, options)
}

// Retrieves transition style from start activity intent
val Activity.activityTransitionStyle: TransitionStyle
    get() = intent.getEnumExtra("transitionStyle", TransitionStyle.NONE)

// Applies the transition style to the fragment
fun Fragment.applyFragmentTransition() {
    // Only enterTransition is set. The layout direction is passed so that slide-from-end follows
    // right-to-left layouts.
    val transition = when (transitionStyle) {
        TransitionStyle.NONE ->
            null
        TransitionStyle.NAVIGATION ->
            AppUtils.createSlideFromEnd(
                this.requireContext().resources.configuration.layoutDirection
            )
        TransitionStyle.PRESENTATION ->
            AppUtils.createSlideFromBottom()
    }

    enterTransition = transition
}

// Applies the transition style as the window's enter and exit transition
fun Activity.applyActivityTransition() {
    val transition = when (activityTransitionStyle) {
        TransitionStyle.NONE -> null
        TransitionStyle.NAVIGATION ->
            AppUtils.createSlideFromEnd(
                resources.configuration.layoutDirection
            )
        TransitionStyle.PRESENTATION ->
            AppUtils.createSlideFromBottom()
    }

    // NONE leaves the window's current transitions unchanged.
    transition?.also {
        window.enterTransition = it
        window.exitTransition = it
    }
}

// Starts an activity with scene-transition options and the transition style as an extra
fun Activity.startActivityWithTransition(
    intent: Intent,
    options: Bundle = bundleOf(),
    transitionStyle: TransitionStyle,
) {
    // The scene-transition options are merged into the caller's bundle, which is changed in place;
    // the default bundleOf() is a new bundle on each call.
    options.putAll(
        ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle() ?: Bundle.EMPTY
    )

    intent.putExtra("transitionStyle", transitionStyle)

    startActivity(intent, options)
}

// Whether the server's service class is above 10
val VpnServerGroup.isHighPriority: Boolean get() =
    serviceClass.toInt() > 10

/**
 * Overload for events without parameters; it passes a null bundle.
 */
fun FirebaseAnalytics.logEvent(eventName: String) {
    logEvent(eventName, null)
}

/**
 * The top-level function and the extension would compile to the same static JVM signature, so
 * JvmName separates them. The one-argument call inside resolves to the extension, not to itself.
 */
@JvmName("logEventTo")
fun logEvent(analytics: FirebaseAnalytics, eventName: String) = analytics.logEvent(eventName)

/** Same as startActivityWithTransition, under the name and argument names its callers use. */
fun Activity.startWithTransition(intent: Intent, options: Bundle = bundleOf(), transitionType: TransitionStyle) =
    startActivityWithTransition(intent, options, transitionType)

fun formatBoolean(value: Boolean): String = value.booleanToString()

/** A one-to-one map that can be read from either side. */
class BiMap<K, V> {
    // LinkedHashMap keeps entries in insertion order, while the reverse side needs no order.
    private val forward = LinkedHashMap<K, V>()
    private val backward = HashMap<V, K>()

    val entries: Set<Map.Entry<K, V>>
        get() = forward.entries

    fun add(key: K, value: V) {
        // Stale pairs on both sides are dropped first. Example: with a→1 and b→2, add(a,2) removes
        // b, removes the reverse entry for 1, and leaves only a→2.
        forward.remove(backward.remove(value))
        backward.remove(forward.put(key, value))
        backward[value] = key
    }

    // Takes Any? to match Map.get, so a key of the wrong type simply returns null.
    operator fun get(key: Any?): V? = forward[key]

    fun reverseGet(value: V): K? = backward[value]

    fun remove(key: K) {
        // Removing the forward entry returns its value, which is then used to drop the matching
        // reverse entry.
        backward.remove(forward.remove(key))
    }
}
