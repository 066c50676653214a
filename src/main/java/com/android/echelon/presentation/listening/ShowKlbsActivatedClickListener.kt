/*
 * Closes the dialog and only then calls setProgressData on the LILevel2Activity, so progress is
 * set after dismissal.
 */
package com.android.echelon.presentation.listening

import android.view.View
import androidx.appcompat.app.AlertDialog

class ShowKlbsActivatedClickListener(private val activity: LILevel2Activity,
                                     private val view: View, private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.dismiss()
        activity.setProgressData()
    }
}
