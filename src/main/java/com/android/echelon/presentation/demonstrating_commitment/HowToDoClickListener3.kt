/*
 * Any click on the attached view only dismisses the held AlertDialog and does nothing else.
 */
package com.android.echelon.presentation.demonstrating_commitment

import android.view.View
import androidx.appcompat.app.AlertDialog

class HowToDoClickListener3(
        private val view: View,
        private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
    }

}
