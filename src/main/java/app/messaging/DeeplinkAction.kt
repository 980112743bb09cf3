/*
 * Turns a deeplink string into a typed action and lets each action be passed in a Parcel.
 * fromDeeplink gets an action name and a parameter map from parseQueryString and maps the name
 * through ActionType. It then picks a singleton for the dismiss and app-store actions, or an
 * OpenUrl for the three URL actions. Each subtype has its own creator, and that creator's reads
 * must mirror the subtype's writeToParcel.
 */
package app.messaging

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import app.dialog.AppUtils.decodeUrlIfEncoded
import app.dialog.AppUtils.parseQueryString

@SuppressLint("ParcelCreator")
sealed class DeeplinkAction private constructor(
    open val action: ActionType,
) : Parcelable {

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Returns null when the action name is unknown or when a URL action lacks a "url" entry;
         * for example, openWebBrowser with no url key gives null, not an OpenUrl.
         */
        fun fromDeeplink(deeplink: String): DeeplinkAction? {
            val (actionStr, map) = parseQueryString(deeplink)
            val actionType = ActionType.fromValue(actionStr) ?: return null
            return when (actionType) {
                ActionType.DISMISS -> DismissAction
                ActionType.REDIRECT_TO_APP_STORE -> RedirectToAppStoreAction
                ActionType.OPEN_WEB_VIEW,
                ActionType.OPEN_WEB_BROWSER,
                ActionType.OPEN_EXTERNAL,
                -> map["url"]?.let {
                    OpenUrl(actionType, decodeUrlIfEncoded(it))
                }
            }
        }
    }

    object DismissAction : DeeplinkAction(ActionType.DISMISS) {
        // Singletons carry no state; a placeholder value is written and skipped on read.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DismissAction> = DismissActionCreator()
    }

    object RedirectToAppStoreAction : DeeplinkAction(ActionType.REDIRECT_TO_APP_STORE) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RedirectToAppStoreAction> = RedirectToAppStoreActionCreator()
    }

    /**
     * Writes the action by its enum name so that OpenUrlActionCreator can rebuild it with valueOf;
     * when fromDeeplink creates it, data holds the URL after decodeUrlIfEncoded.
     */
    data class OpenUrl(override val action: ActionType, val data: String) : DeeplinkAction(action) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(action.name)
            dest.writeString(data)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OpenUrl> = OpenUrlActionCreator()
        }
    }

    class DismissActionCreator : Parcelable.Creator<DismissAction> {
        override fun createFromParcel(parcel: Parcel): DismissAction {
            // Reads the placeholder int so that the parcel position moves past this object's
            // bytes; the shared singleton is returned.
            parcel.readInt()
            return DismissAction
        }

        override fun newArray(size: Int): Array<DismissAction?> {
            return arrayOfNulls(size)
        }
    }

    class RedirectToAppStoreActionCreator : Parcelable.Creator<RedirectToAppStoreAction> {
        override fun createFromParcel(parcel: Parcel): RedirectToAppStoreAction {
            parcel.readInt()
            return RedirectToAppStoreAction
        }

        override fun newArray(size: Int): Array<RedirectToAppStoreAction?> {
            return arrayOfNulls(size)
        }
    }

    class OpenUrlActionCreator : Parcelable.Creator<OpenUrl> {
        override fun createFromParcel(parcel: Parcel): OpenUrl {
            return OpenUrl(
                action = ActionType.valueOf(parcel.readString()!!),
                data = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<OpenUrl?> {
            return arrayOfNulls(size)
        }
    }
}
