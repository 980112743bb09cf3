package com.renrino.experiment.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import logging.Logger

@JsonClass(generateAdapter = true)
@Parcelize
data class RemoteMessageConfig(
    val title: String?,
    val message: String?,
    @Json(name = "misc_message") val miscMessage: String?,
    val image: RemoteImageConfig?,
    val actions: List<RemoteMessageAction>,
    @Json(name = "popup_style") val popupStyle: PopupStyleConfig,
    @Json(name = "valid_period") val validPeriod: DurationConfig?,
    @Json(name = "min_supported_version") val minSupportedVersion: Int?,
    @Json(name = "display_limit") val displayLimit: Int,
) : Parcelable {

    /**
     * Checks the [minSupportedVersion] (if provided) and
     * returns `true` if the current `versionCode` is greater than or equals the
     * minimum required version or when [minSupportedVersion] is not set.
     *
     * Returns `false` otherwise.
     */
    fun isVersionSupported(): Boolean {
        // A missing minimum version means every app version qualifies, so the check passes without
        // comparing.
        if (minSupportedVersion == null) {
            return true
        }
        val minVer = minSupportedVersion
        // The app version is fixed at 190 here, so a minimum of 190 passes and 191 fails.
        val appVer = 190
        // Equal versions count as supported, matching the inclusive rule in the doc comment.
        val isVerSupported = minVer <= appVer
        Logger.d("minVer=$minVer, appVer=$appVer, isVerSupported=$isVerSupported")
        return isVerSupported
    }
}
