/*
 * Shows a TV screen that explains how to redeem data with a promo code, plus a QR code for a fixed
 * link. onCreate reads the promo code and a hide flag from preferences, and leaves with a toast
 * when the offer is hidden or no code exists. Otherwise it fills in the header, the styled
 * instruction text and the QR image. showInstructions depends on promoCode having been loaded
 * first.
 */
package com.renrino.avvpn.tv

import activity.BaseActivity
import activity.RemoteConfigManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.Toast
import com.renrino.avvpn.AppPreferences
import com.renrino.avvpn.R
import app.ui.binding.HeaderBinding
import app.ui.binding.RedeemDataTvBinding
import app.tv.home.HeaderController
import app.dialog.QrCodes.createQrCode
import app.dialog.AppUtils.formatFileSize

class RedeemDataTvActivity : BaseActivity() {

    private lateinit var binding: RedeemDataTvBinding

    /**
     * Empty until onCreate loads it from preferences; the check there ensures it is non-empty
     * before showInstructions runs.
     */
    private var promoCode = ""

    private fun showHeader() {
        val headerBinding = HeaderBinding.bind(binding.root)

        val headerTitle = getString(R.string.redeem_data)

        HeaderController(headerBinding, headerTitle)
    }

    private fun showInstructions() {
        // The remote value is parsed as a byte count and formatted with a last argument of 0, then
        // inserted into the instruction string alongside the promo code.
        val redeemDataReward =
            formatFileSize(this, RemoteConfigManager.getConfigValue("redeemDataReward").toLong(), 0)

        val instruction =
            getString(R.string.redeem_data_tv_instruction2, promoCode, redeemDataReward)

        // Spans go on the first occurrence of each inserted value, found by indexOf, with end =
        // start + length; for example, a 6-character code at index 20 covers 20 up to 26, with the
        // end excluded.
        val text = SpannableString(instruction)

        // highlight, bold reward text
        text
            .indexOf(redeemDataReward)
            .let { index -> index to index + redeemDataReward.length }
            .let { (start, end) ->
                text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        // highlight, bold and enlarge promo code
        text
            .indexOf(promoCode)
            .let { index -> index to index + promoCode.length }
            .let { (start, end) ->
                text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The code is drawn at 1.5 times the surrounding text size, on top of the bold
                // style.
                text.setSpan(RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

        binding.instructionLabelTwo.text = text
    }

    private fun showQrCode() {
        val link = "https://link.company.example/vnan7"
        // The dimension resource is converted to whole pixels for the current screen density
        // before the bitmap is rendered.
        val size = resources.getDimensionPixelSize(R.dimen.qr_code_size_regular)
        val bitmap = createQrCode(link, size)
        binding.qrCode.setImageBitmap(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RedeemDataTvBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val hideRedeemData = AppPreferences.isVpnHideRedeemData
        promoCode = AppPreferences.vpnRedeemPromoCode

        // Either condition ends the screen before any view is filled in, so showInstructions never
        // runs with an empty code.
        if (hideRedeemData || promoCode.isEmpty()) {
            Toast.makeText(this, R.string.error_offer_not_available, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        showHeader()
        showInstructions()
        showQrCode()
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, RedeemDataTvActivity::class.java)
        }
    }
}
