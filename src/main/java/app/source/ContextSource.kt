/*
 * Holds the Firebase object itself, and it is never reassigned.
 */
package app.source

import com.google.firebase.ktx.Firebase

/** The Firebase entry point, for ContextProvider.get. */
object ContextSource {
    val instance: Firebase = Firebase
}
