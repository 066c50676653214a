/*
 * Click listener that dismisses the AlertDialog it was given, whichever view was clicked.
 */
package com.android.echelon.presentation.listening

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissDialogClickListener(private val view: View, private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.dismiss()
    }
}
