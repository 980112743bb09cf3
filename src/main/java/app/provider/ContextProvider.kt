/*
 * Both methods return the analytics property of the Firebase entry point they are given; neither
 * holds any state of its own.
 */
package app.provider

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * The app's FirebaseAnalytics instance, read from the Firebase entry point that callers pass
 * (app.source.ContextSource.instance).
 */
object ContextProvider {
    fun get(firebase: Firebase): FirebaseAnalytics = firebase.analytics

    fun getFirebaseAnalytics(firebase: Firebase): FirebaseAnalytics = get(firebase)
}
