/*
 * Immutable description of one popup: its texts, an optional image, its buttons, a presentation
 * style and whether it can be dismissed. fromConfig builds it from a RemoteMessageConfig.
 * Parcelable support lets it travel in fragment arguments. writeToParcel and ParcelCreator must
 * handle the fields in exactly the same order: three strings, an image flag and then the image, a
 * button count and then the buttons, the style name and the dismissible flag.
 */
package app.messaging

import android.os.Parcel
import android.os.Parcelable
import com.renrino.experiment.data.RemoteMessageConfig

class MessageParam(
    val title: String?,
    val message: String?,
    val miscMessage: String?,
    val image: ImageConfig?,
    val buttons: List<ButtonConfig>,
    val popupStyle: PresentationStyle,
    val dismissible: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
        out.writeString(miscMessage)
        // A presence flag (0 or 1) goes first so the reader knows whether image data follows.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        // The count lets the reader know how many button records to read; two buttons write 2
        // followed by two records.
        out.writeInt(buttons.size)
        buttons.forEach { button ->
            button.writeToParcel(out, flags)
        }
        // The enum is stored by name and restored with valueOf, which throws if the name no longer
        // matches a constant.
        out.writeString(popupStyle.name)
        // Written as 1 or 0; the reader treats any non-zero value as true.
        out.writeInt(if (dismissible) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MessageParam> = ParcelCreator()
        fun fromConfig(config: RemoteMessageConfig): MessageParam {
            // Buttons keep the order of config.actions; no actions gives an empty list.
            val buttons = ArrayList<ButtonConfig>().apply {
                config.actions.forEach { action ->
                    add(ButtonConfig.create(action))
                }
            }
            val image = config.image?.let(ImageConfig::create)
            // Both the style and the dismissible flag come from config.popupStyle.
            val presentationStyle: PresentationStyle = config.popupStyle.style
            return MessageParam(
                title = config.title,
                message = config.message,
                miscMessage = config.miscMessage,
                image = image,
                buttons = buttons,
                popupStyle = presentationStyle,
                dismissible = config.popupStyle.isDismissible
            )
        }
    }

    class ParcelCreator : Parcelable.Creator<MessageParam> {
        override fun createFromParcel(parcel: Parcel): MessageParam {
            // Reads the fields in the same order writeToParcel wrote them; a missing style string
            // fails on the non-null assertion.
            return MessageParam(
                title = parcel.readString(),
                message = parcel.readString(),
                miscMessage = parcel.readString(),
                image = if (parcel.readInt() == 0) null else ImageConfig.CREATOR.createFromParcel(parcel),
                buttons = ArrayList<ButtonConfig>().apply {
                    // repeat runs the count read first; a count of zero gives no buttons.
                    repeat(parcel.readInt()) {
                        add(ButtonConfig.CREATOR.createFromParcel(parcel))
                    }
                },
                popupStyle = PresentationStyle.valueOf(parcel.readString()!!),
                dismissible = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MessageParam?> {
            return arrayOfNulls(size)
        }
    }
}
