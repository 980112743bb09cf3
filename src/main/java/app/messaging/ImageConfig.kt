/*
 * Describes a message image by resource id, an optional width-and-height size, and light and dark
 * image names. Those four fields are written to a Parcel in a fixed order, which
 * ImageConfigCreator reads back in the same order.
 */
package app.messaging

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.renrino.experiment.data.RemoteImageConfig

@SuppressLint("ParcelCreator")
data class ImageConfig(
    val imageRes: Int = 0,
    val size: Pair<Int, Int>? = null,
    val lightModeImage: String?,
    val darkModeImage: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageRes)
        // Pair is Serializable, so size is written as a serialized object, and a null size is
        // written and read back as null.
        dest.writeSerializable(size)
        dest.writeString(lightModeImage)
        dest.writeString(darkModeImage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageConfig> = ImageConfigCreator()
        /**
         * Leaves imageRes at 0 and takes size from the remote width and height; for example, 320
         * and 180 give size (320, 180).
         */
        fun create(image: RemoteImageConfig) = ImageConfig(
            size = image.width to image.height,
            lightModeImage = image.lightModeImage,
            darkModeImage = image.darkModeImage,
        )
    }

    class ImageConfigCreator : Parcelable.Creator<ImageConfig> {
        override fun createFromParcel(parcel: Parcel): ImageConfig {
            return ImageConfig(
                imageRes = parcel.readInt(),
                size = parcel.readSerializable() as Pair<Int, Int>?,
                lightModeImage = parcel.readString(),
                darkModeImage = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ImageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
