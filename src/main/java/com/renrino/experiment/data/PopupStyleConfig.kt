/*
 * Holds how a popup is shown; Moshi decodes it from JSON, and it is passed between Android
 * components as a Parcelable. style turns the stored display type into a PresentationStyle with
 * two levels of fallback. writeToParcel and ParcelCreator must use the same field order.
 */
package com.renrino.experiment.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.messaging.PresentationStyle

@JsonClass(generateAdapter = true)
data class PopupStyleConfig(
    @Json(name = "display_type") internal val displayType: Int,
    @Json(name = "display_type_fallback") internal val displayTypeFallback: Int,
    internal val dismissible: Boolean
) : Parcelable {

    /**
     * An unrecognised displayType with a recognised displayTypeFallback yields the fallback's
     * style; if neither matches, FULL_SCREEN.
     */
    val style: PresentationStyle
        get() = PresentationStyle.fromValue(displayType)
            ?: PresentationStyle.fromValue(displayTypeFallback)
            ?: PresentationStyle.FULL_SCREEN

    val isDismissible: Boolean
        get() = dismissible

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(displayType)
        out.writeInt(displayTypeFallback)
        // The Boolean is written as 1 or 0, and createFromParcel reads any non-zero int as true.
        out.writeInt(if (dismissible) 1 else 0)
    }

    class ParcelCreator : Parcelable.Creator<PopupStyleConfig> {
        override fun createFromParcel(parcel: Parcel): PopupStyleConfig {
            return PopupStyleConfig(
                displayType = parcel.readInt(),
                displayTypeFallback = parcel.readInt(),
                dismissible = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PopupStyleConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopupStyleConfig> = ParcelCreator()
    }
}
