/*
 * On click, dismisses the dialog and then asks DCLevel5Activity to set its progress data, so
 * progress updates after the dialog closes.
 */
package com.android.echelon.presentation.demonstrating_commitment

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * KlbsActivatedClickListener
 */
class KlbsActivatedClickListener(
        private val activity: DCLevel5Activity,
        private val view: View,
        private val alertDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        alertDialog.dismiss()
        activity?.setProgressData()
    }

}
