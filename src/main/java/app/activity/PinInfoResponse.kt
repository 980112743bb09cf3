/*
 * Holds a pin and an expirationDate, each read as a string from an XML response with "" as the
 * fallback, and moves them through a Parcel as two strings.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class PinInfoResponse(
	var pin: String = "",
	var expirationDate: String = "",
) : Parcelable {
	constructor(response: XmlNode) : this(
		pin = response.getString("pin", ""),
		expirationDate = response.getString("expirationDate", "")
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(pin)
		dest.writeString(expirationDate)
	}

	companion object CREATOR : Parcelable.Creator<PinInfoResponse> {
		override fun createFromParcel(parcel: Parcel): PinInfoResponse {
			// The arguments are positional, so the reads must follow the write order: pin first,
			// then expirationDate.
			return PinInfoResponse(
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<PinInfoResponse?> {
			return arrayOfNulls(size)
		}
	}
}
