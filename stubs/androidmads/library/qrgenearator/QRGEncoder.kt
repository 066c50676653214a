// A small stand-in for the QRGenearator library (androidmads.library.qrgenearator), written from this
// app's calls: QRGEncoder(data, null, "TEXT_TYPE", dimension).getBitmap() encodes the text as a QR
// code with ZXing core (served) and draws it black on white into a dimension x dimension bitmap.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

class QRGEncoder(private val data: String, @Suppress("UNUSED_PARAMETER") bundle: Bundle?, private val type: String, private val dimension: Int) {

    @Throws(WriterException::class)
    fun getBitmap(): Bitmap {
        if (type != "TEXT_TYPE") throw WriterException("Unsupported type $type")
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
