/*
 * Dismisses the dialog, then opens the home screen through the activity's startActivityCustom,
 * using the intent IntentHelper builds with the flag true.
 */
package com.android.echelon.presentation.listening

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom

class ShowHomeClickListener(private val activity: LILevel2Activity, private val alertDialog: AlertDialog, private val view: View) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.dismiss()
        // The !! throws if getActivity() returns null.
        activity.startActivityCustom(
                IntentHelper.getHomeScreenIntent(activity.getActivity()!!, true)
        )
    }
}
