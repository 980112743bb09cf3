/*
 * Holds the width, height and light and dark image strings of a remote image. It can be read from
 * JSON and passed between Android components as a Parcelable.
 */
package com.renrino.experiment.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter =  true)
data class RemoteImageConfig(
    val width: Int,
    val height: Int,
    @Json(name = "light_mode_image") val lightModeImage: String,
    @Json(name = "dark_mode_image") val darkModeImage:String
) : Parcelable
{
    override fun describeContents() = 0
    // Fields are written in constructor order, and CREATOR reads them back in that same order, so
    // the two must change together.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(width); writeInt(height); writeString(lightModeImage); writeString(darkModeImage)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RemoteImageConfig> = object : Parcelable.Creator<RemoteImageConfig> {
            override fun createFromParcel(p: Parcel) = RemoteImageConfig(
                p.readInt(),
                p.readInt(),
                p.readString()!!,
                p.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<RemoteImageConfig>(size)
        }
    }
}
