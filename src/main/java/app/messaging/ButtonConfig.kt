/*
 * Holds one message button's label, deeplink action, icon and style, and writes it to a Parcel.
 * create builds it from a RemoteMessageAction, which supplies the action and style mapping through
 * its own methods. writeToParcel and ButtonConfigCreator.createFromParcel must keep the same field
 * order, because a Parcel is read back by position.
 */
package app.messaging

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.renrino.experiment.data.RemoteMessageAction

@SuppressLint("ParcelCreator")
data class ButtonConfig(
    val label: String,
    val deeplinkAction: DeeplinkAction?,
    val icon: ImageConfig?,
    val style: ButtonStyle?,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeParcelable(deeplinkAction, flags)
        // Nullable values are preceded by a presence flag (1 = present, 0 = absent).
        icon?.let {
            dest.writeInt(1)
            icon.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        style?.let {
            dest.writeInt(1)
            dest.writeString(style.name)
        } ?: dest.writeInt(0)
    }

    override fun describeContents(): Int = 0
    companion object {
        /**
         * The icon is built even when both image names are null, so a button made here never has a
         * null icon.
         */
        fun create(action: RemoteMessageAction) = with(action) {
            ButtonConfig(
                label = title,
                deeplinkAction = getDeeplinkActionType(),
                icon = ImageConfig(
                    lightModeImage = lightModeImage,
                    darkModeImage = darkModeImage,
                ),
                style = getButtonStyle(),
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ButtonConfig> = ButtonConfigCreator()
    }

    class ButtonConfigCreator : Parcelable.Creator<ButtonConfig> {
        /**
         * Reads the label and action, then each optional field after its flag, in the order they
         * were written; a style name that is not in ButtonStyle makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): ButtonConfig {
            return ButtonConfig(
                label = parcel.readString()!!,
                deeplinkAction = parcel.readParcelable(ButtonConfig::class.java.classLoader),
                icon = parcel.takeIf { it.readInt() != 0 }?.let { ImageConfig.CREATOR.createFromParcel(parcel) },
                style = parcel.takeIf { it.readInt() != 0 }?.let { ButtonStyle.valueOf(parcel.readString()!!) },
            )
        }

        override fun newArray(size: Int): Array<ButtonConfig?> {
            return arrayOfNulls(size)
        }
    }
}
