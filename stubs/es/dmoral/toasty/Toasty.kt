// A small stand-in for the Toasty library (es.dmoral.toasty), written from this app's calls:
// Toasty.error / Toasty.success hand the message on to a plain android.widget.Toast.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun error(context: Context, message: CharSequence, duration: Int): Toast = Toast.makeText(context, message, duration)

    @JvmStatic
    fun success(context: Context, message: CharSequence, duration: Int): Toast = Toast.makeText(context, message, duration)
}
