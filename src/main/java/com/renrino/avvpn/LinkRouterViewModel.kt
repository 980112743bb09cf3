/*
 * Sorts a URL by its scheme, matched without regard to case, into one of three event holders that
 * a screen observes through the getters.
 */
package com.renrino.avvpn

import androidx.lifecycle.ViewModel
import app.dialog.SingleLiveEvent
import java.util.Locale

class LinkRouterViewModel: ViewModel() {

    private val emails = SingleLiveEvent<String>()
    private val phones = SingleLiveEvent<String>()
    private val others = SingleLiveEvent<String>()

    /**
     * Returns true only for mailto: and tel: links; for example "MAILTO:x" goes to emails and
     * returns true, while an https link goes to others and returns false.
     */
    fun handleUrl(url: String): Boolean {
        return if (url.lowercase(Locale.ROOT).startsWith("mailto:")) {
            emails.value = url
            true
        } else if (url.lowercase(Locale.ROOT).startsWith("tel:")) {
            phones.value = url
            true
        } else {
            others.value = url
            false
        }
    }

    fun getEmails(): SingleLiveEvent<String> = emails

    fun getPhones(): SingleLiveEvent<String> = phones

    fun getOthers(): SingleLiveEvent<String> = others
}
