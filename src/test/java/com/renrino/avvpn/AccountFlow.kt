/*
 * Drives the app's real activities under Robolectric the way a user would. launch builds an
 * activity and remembers its controller, and follow turns the next intent a screen started into a
 * launched activity. tap finds a shown text in the view tree and clicks the view that handles it,
 * and the journeys at the bottom chain these steps together.
 */
package com.renrino.avvpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import testing.TestBackend
import testing.idleUntil

/** Steps a user takes through the account screens, from the launcher on. */
object AccountFlow {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Weak keys, so a screen that is never followed away from is not kept reachable by this map;
     * follow takes controllers out of it to destroy screens that finished.
     */
    private val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

    /**
     * The intent must name its component, because the class is loaded by that name; setup() takes
     * the activity through create, start and resume before it is returned.
     */
    fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val c = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(c, intent).setup()
        return controller.get().also { controllers[it] = controller }
    }

    /** Waits for the activity to start another one and starts that one; the splash closes by itself. */
    fun follow(from: Activity): Activity {
        var next: Intent? = null
        // nextStartedActivity removes each intent it returns, so a splash intent seen here is
        // dropped and the next check looks at whatever was started after it.
        assertTrue("nothing started from ${from.javaClass.simpleName}", idleUntil {
            next = shadowOf(from).nextStartedActivity
            next != null && next!!.component?.className != SplashActivity::class.java.name
        })
        // A screen that finished goes away, as the system would destroy it.
        if (from.isFinishing) controllers.remove(from)?.pause()?.stop()?.destroy()
        return launch(next!!)
    }

    fun texts(a: Activity): List<String> = TestBackend.texts(a.window.decorView)

    /** Clicks the nearest clickable view around the shown text. */
    fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no '$text' in ${TestBackend.texts(root)}")
        // Climbs from the label to its first clickable ancestor, since a row or card often handles
        // the click rather than its text; if no ancestor is clickable, v ends up null and the next
        // line throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for a shown dialog with the text and taps it. */
    fun tapInDialog(text: String) {
        var dialog: android.app.Dialog? = null
        assertTrue("no dialog with '$text'", idleUntil {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && find(it.window!!.decorView, text) != null }
            dialog != null
        })
        tap(dialog!!.window!!.decorView, text)
    }

    /**
     * Depth-first search for a shown TextView (buttons included) whose whole text equals the given
     * one; views under a hidden ancestor are skipped, and the first match in child order wins.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text && v.isShown -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** A first start: the launcher hands on to sign-up, which makes an anonymous account and opens the main screen. */
    fun firstStart(): MainActivity {
        val launcher = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Two hops, launcher to sign-up and sign-up to the main screen; the cast throws if the
        // journey ends on another screen.
        return follow(follow(launcher)) as MainActivity
    }

    fun accountTab(main: MainActivity) {
        // The tab's intValue serves as the id of its view in the main screen.
        main.findViewById<View>(MainActivity.Tab.USER.intValue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Account tab, then its sign-up button: the email form. */
    fun openForm(main: MainActivity): SignupOrLoginActivity {
        accountTab(main)
        main.findViewById<View>(R.id.signupLoginButton).performClick()
        return follow(main) as SignupOrLoginActivity
    }

    fun submit(form: SignupOrLoginActivity, email: String, password: String) {
        form.findViewById<TextView>(R.id.userNameTxt).text = email
        form.findViewById<TextView>(R.id.passwordTxt).text = password
        // Neither idles nor waits; the caller's follow waits for the screen the submit starts.
        form.findViewById<View>(R.id.signupLoginButton).performClick()
    }

    /** A new user who signed up with email and password, on the main screen. */
    fun signedUp(email: String, password: String = "secret1"): MainActivity {
        val form = openForm(firstStart())
        submit(form, email, password)
        return follow(form) as MainActivity
    }

    /**
     * Nanosecond time keeps each sign-up address distinct, so repeated sign-ups never reuse one.
     */
    fun uniqueEmail() = "u${System.nanoTime()}@example.com"
}
