/*
 * Holds a start and an expiration timestamp that are parsed from JSON and carried between Android
 * components as a Parcelable. isActive checks the current clock against both bounds.
 * DurationConfigCreator rebuilds an instance by reading the two longs in the same order that
 * writeToParcel writes them.
 */
package com.renrino.experiment.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DurationConfig(
    @Json(name = "start_date")
    val startDate: Long,
    @Json(name = "expiration_date")
    val expirationDate: Long,
) : Parcelable {
    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DurationConfig> = DurationConfigCreator()
    }

    // Both dates are compared as seconds since the epoch.
    val isActive: Boolean
        get() {
            // Integer division truncates, so 1700000000999 ms becomes 1700000000 s.
            val currentTime = System.currentTimeMillis() / 1000
            // The range includes both ends. With start 100 and expiration 200, a time of 200 is
            // active and 201 is not. If start is after expiration the range is empty, so the
            // result is false.
            return ((currentTime in startDate..expirationDate))
        }

    /**
     * The fields are read start first and expiration second, mirroring writeToParcel. Swapping
     * either side would swap the two dates.
     */
    class DurationConfigCreator : Parcelable.Creator<DurationConfig> {
        override fun createFromParcel(source: Parcel): DurationConfig =
            DurationConfig(
                startDate = source.readLong(),
                expirationDate = source.readLong(),
            )

        override fun newArray(size: Int): Array<DurationConfig?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeLong(startDate)
        dest.writeLong(expirationDate)
    }
}
