/*
 * Holds the five strings an XML response carries (userId, token, anonymousNumber, country and
 * ipCountry), each read by its own key with "" as the fallback, and moves them through a Parcel.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class RegisterResponse(
	var userId: String = "",
	var token: String = "",
	var anonymousNumber: String = "",
	var country: String = "",
	var ipCountry: String = ""
) : Parcelable {
	constructor(response: XmlNode) : this(
		userId = response.getString("userId", ""),
		token = response.getString("token", ""),
		anonymousNumber = response.getString("anonymousNumber", ""),
		country = response.getString("country", ""),
		ipCountry = response.getString("ipCountry", "")
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(userId)
		dest.writeString(token)
		dest.writeString(anonymousNumber)
		dest.writeString(country)
		dest.writeString(ipCountry)
	}

	companion object CREATOR : Parcelable.Creator<RegisterResponse> {
		override fun createFromParcel(parcel: Parcel): RegisterResponse {
			// The arguments are positional, so these five reads must keep the order writeToParcel
			// uses. All five fields are strings, so swapping two writes would silently swap the
			// fields instead of failing.
			return RegisterResponse(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<RegisterResponse?> {
			return arrayOfNulls(size)
		}
	}
}
