/*
 * Lists the analytics targets that Analytics.dispatch switches on, one branch per constant.
 */
package app.dialog

enum class AnalyticsPlatform {
    AMPLITUDE, APPSFLYER, CRASHLYTICS, FIREBASE
}
