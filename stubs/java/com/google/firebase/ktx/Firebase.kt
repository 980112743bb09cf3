// Stand-in for the Firebase KTX entry object that the per-product extensions (analytics, crashlytics ...) hang on.
package com.google.firebase.ktx

object Firebase
