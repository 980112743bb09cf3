/*
 * Holds a single loginCode string, read from an XML response under the key "loginCode" with "" as
 * the fallback, and writes and reads it as one string in a Parcel.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class GenerateLoginCodeResponse(
	var loginCode: String = "",
) : Parcelable {
	constructor(response: XmlNode) : this(
		loginCode = response.getString("loginCode", "")
	)

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(loginCode)
	}

	companion object CREATOR : Parcelable.Creator<GenerateLoginCodeResponse> {
		/**
		 * The !! relies on writeToParcel having written the non-null loginCode.
		 */
		override fun createFromParcel(parcel: Parcel): GenerateLoginCodeResponse {

			return GenerateLoginCodeResponse(
				loginCode = parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<GenerateLoginCodeResponse?> {
			return arrayOfNulls(size)
		}
	}
}
