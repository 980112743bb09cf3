/*
 * Describes one button of a remote message: a title, a style code and a deeplink string, each with
 * a fallback, and optional light and dark image strings. The raw codes are internal, and the two
 * getters turn them into ButtonStyle and DeeplinkAction values.
 */
package com.renrino.experiment.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.messaging.ButtonStyle
import app.messaging.DeeplinkAction

@JsonClass(generateAdapter =  true)
data class RemoteMessageAction(
    val title: String,
    @Json(name = "button_style") internal val buttonStyle: Int,
    @Json(name = "button_style_fallback") internal val buttonStyleFallback: Int,
    @Json(name = "deeplink_action") internal val deeplinkAction: String,
    @Json(name = "deeplink_action_fallback") internal val deeplinkActionFallback: String,
    @Json(name = "light_mode_image") val lightModeImage: String?,
    @Json(name = "dark_mode_image") val darkModeImage:String?
) : Parcelable {

    /**
     * Tries the primary code, then the fallback, and ends at PRIMARY when fromValue yields null
     * for both, so the result is never null.
     */
    fun getButtonStyle() = ButtonStyle.fromValue(buttonStyle)
        ?: ButtonStyle.fromValue(buttonStyleFallback)
        ?: ButtonStyle.PRIMARY

    /**
     * Uses the same cascade for the deeplink: primary string, then fallback, then DismissAction.
     */
    fun getDeeplinkActionType() = DeeplinkAction.fromDeeplink(deeplinkAction)
            ?: DeeplinkAction.fromDeeplink(deeplinkActionFallback)
            ?: DeeplinkAction.DismissAction

    override fun describeContents() = 0
    /**
     * Only the two image strings may be null, so createFromParcel reads them without !!. The write
     * order must match the read order there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title); writeInt(buttonStyle); writeInt(buttonStyleFallback); writeString(deeplinkAction); writeString(deeplinkActionFallback); writeString(lightModeImage);        writeString(darkModeImage)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RemoteMessageAction> = object : Parcelable.Creator<RemoteMessageAction> {
            override fun createFromParcel(p: Parcel) = RemoteMessageAction(
                p.readString()!!,
                p.readInt(), p.readInt(),
                p.readString()!!,
                p.readString()!!,
                p.readString(),
                p.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<RemoteMessageAction>(size)
        }
    }
}
