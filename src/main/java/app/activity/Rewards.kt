/*
 * Builds a list of Reward records from an XML response and carries it through an Android Parcel.
 * Each Reward holds nine string fields, and amounts are kept as text without parsing. The outer
 * writeToParcel writes a count and then each Reward's nine strings. createFromParcel reads that
 * count and calls Reward.CREATOR that many times, so both sides must agree on field order.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable
import app.core.XmlNode

data class Rewards(
	var reward: MutableList<Reward> = mutableListOf()
) : Parcelable {
	/**
	 * Appends one Reward for each node tagged "Reward" and skips null nodes and other tags,
	 * leaving the list empty when none match.
	 */
	constructor(response: XmlNode) : this() {
		for (node in response) {
			if (node == null) continue

			if (node.tagName == "Reward") {
				reward.add(Reward(node))
			}
		}
	}

	data class Reward(
		var rewardType: String = "",
		var credits: String = "",
		var minutes: String = "",
		var texts: String = "",
		var pages: String = "",
		var data: String = "",
		var serviceClass: String = "",
		var rewardDescription: String = "",
		var timeStamp: String = ""
	) : Parcelable {
		/**
		 * rewardDescription is read from the key "description", not "rewardDescription", so
		 * renaming the field does not change the XML it reads.
		 */
		constructor(response: XmlNode) : this(
			rewardType = response.getString("rewardType", ""),
			credits = response.getString("credits", ""),
			minutes = response.getString("minutes", ""),
			texts = response.getString("texts", ""),
			pages = response.getString("pages", ""),
			data = response.getString("data", ""),
			serviceClass = response.getString("serviceClass", ""),
			rewardDescription = response.getString("description", ""),
			timeStamp = response.getString("timeStamp", "")
		)

		override fun describeContents(): Int {
			return 0
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(rewardType)
			dest.writeString(credits)
			dest.writeString(minutes)
			dest.writeString(texts)
			dest.writeString(pages)
			dest.writeString(data)
			dest.writeString(serviceClass)
			dest.writeString(rewardDescription)
			dest.writeString(timeStamp)
		}

		companion object CREATOR : Parcelable.Creator<Reward> {
			override fun createFromParcel(parcel: Parcel): Reward {
				return Reward(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!
				)
			}

			override fun newArray(size: Int): Array<Reward?> {
				return arrayOfNulls(size)
			}
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Three rewards write 3, then 27 strings; createFromParcel depends on this count to know
		// when to stop reading.
		dest.writeInt(reward.size)
		for (reward in this.reward) {
			reward.writeToParcel(dest, flags)
		}
	}

	companion object CREATOR : Parcelable.Creator<Rewards> {
		override fun createFromParcel(parcel: Parcel): Rewards {
			val size = parcel.readInt()
			val rewards: MutableList<Reward> = mutableListOf()
			for (i in 0 until size) {
				rewards.add(Reward.CREATOR.createFromParcel(parcel))
			}

			return Rewards(rewards)
		}

		override fun newArray(size: Int): Array<Rewards?> {
			return arrayOfNulls(size)
		}
	}
}
