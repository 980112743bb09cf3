/*
 * Builds a list of EndPoint records, five strings each, from an XML response and carries that list
 * through an Android Parcel. The XmlNode constructor fills the list, and writeToParcel and
 * createFromParcel mirror each other, so the order in which fields are written must match the
 * order in which they are read.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class EndPointsResponse(
	var endPoint: MutableList<EndPoint> = mutableListOf()
) : Parcelable {
	/**
	 * Appends one EndPoint for each node tagged "EndPoint" and skips nulls and other tags, so a
	 * response with no such nodes gives an empty list.
	 */
	constructor(response: XmlNode) : this() {
		for (node in response) {
			if (node == null) continue

			if (node.tagName == "EndPoint") {
				endPoint.add(
					EndPoint(node)
				)
			}
		}
	}

	data class EndPoint(
		var phoneNumber: String = "",
		var encryptedNumber: String = "",
		var country: String = "",
		var emailAddress: String = "",
		var encryptedEmail: String = ""
	) : Parcelable {
		constructor(response: XmlNode) : this(
			phoneNumber = response.getString("phoneNumber", ""),
			encryptedNumber = response.getString("encryptedNumber", ""),
			country = response.getString("country", ""),
			emailAddress = response.getString("emailAddress", ""),
			encryptedEmail = response.getString("encryptedEmail", "")
		)

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(phoneNumber)
			dest.writeString(encryptedNumber)
			dest.writeString(country)
			dest.writeString(emailAddress)
			dest.writeString(encryptedEmail)
		}

		/**
		 * The !! holds because writeToParcel writes only non-null fields, and they are read back
		 * in the same order.
		 */
		companion object CREATOR : Parcelable.Creator<EndPoint> {
			override fun createFromParcel(parcel: Parcel): EndPoint {
				return EndPoint(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!
				)
			}

			override fun newArray(size: Int): Array<EndPoint?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// The count comes first so createFromParcel knows how many five-string blocks follow: two
		// entries write 2, then ten strings.
		dest.writeInt(endPoint.size)
		for (endPoint in this.endPoint) {
			endPoint.writeToParcel(dest, flags)
		}
	}

	companion object CREATOR : Parcelable.Creator<EndPointsResponse> {
		override fun createFromParcel(parcel: Parcel): EndPointsResponse {
			val size = parcel.readInt()
			val endPoints: MutableList<EndPoint> = mutableListOf()
			for (i in 0 until size) {
				endPoints.add(EndPoint.CREATOR.createFromParcel(parcel))
			}

			return EndPointsResponse(
				endPoints
			)
		}

		override fun newArray(size: Int): Array<EndPointsResponse?> {
			return arrayOfNulls(size)
		}
	}
}
