/*
 * Encodes text as a QR code with ZXing and paints it, pixel by pixel, into a square RGB_565 bitmap
 * sizePx wide.
 */
package app.dialog

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QrCodes {

fun createQrCode(text: String, sizePx: Int): Bitmap {
    val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx)
    val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565)
    for (x in 0 until sizePx) {
        for (y in 0 until sizePx) {
            // The matrix is sizePx square, so each cell maps onto exactly one pixel.
            bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }
    return bitmap
}
}
