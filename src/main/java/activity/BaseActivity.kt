/*
 * A base activity that records the screen's transition style, applies the transition, gets the
 * analytics instance on creation, and offers helpers to toggle a loading panel and show alert
 * dialogs.
 */
package activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.dialog.AlertDialogs
import app.dialog.TransitionStyle
import app.view.ViewUtils
import com.renrino.avvpn.R
import com.google.firebase.analytics.FirebaseAnalytics

open class BaseActivity : AppCompatActivity() {
    protected lateinit var transitionStyle: TransitionStyle
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var loadingPanel: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is stored before applyActivityTransition runs and before subclasses read it in
        // their own onCreate.
        transitionStyle = activityTransitionStyle
        applyActivityTransition()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    open fun hideLoading() {
        // Falls back to looking up R.id.loadingPanel in the current content view.
        ViewUtils.hide(loadingPanel ?: findViewById(R.id.loadingPanel))
    }

    open fun showLoading() {
        ViewUtils.show(loadingPanel ?: findViewById(R.id.loadingPanel))
    }

    fun showAlertDialog(message: Int, callback: Runnable? = null) {
        // message is a string resource id; callback, when given, is passed on to the dialog.
        AlertDialogs.showResourceDialog(this, message, r = callback)
    }

    fun showAlertMessage(alertMessage: String, callback: Runnable?) {
        AlertDialogs.showCustomDialog(this, alertMessage, r = callback)
    }
}
