/*
 * Handles a click on the co-commit dialog by dismissing that dialog and then starting the activity
 * built from IntentHelper's home-screen intent.
 */
package com.android.echelon.presentation.demonstrating_commitment

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.android.echelon.presentation.utility.IntentHelper
import com.android.echelon.presentation.utility.startActivityCustom

/**
 * Dismisses the co-commit dialog and opens the home screen.
 */
class CoCommitDialogClickListener(
        private val activity: DCLevel5Activity,
        private val alertDialog: AlertDialog,
        private val view: View
) : View.OnClickListener {

    override fun onClick(view: View) {
        alertDialog.dismiss()
        // activity.activity is force-unwrapped, so this click throws if it is null.
        activity.startActivityCustom(
                IntentHelper.getHomeScreenIntent(activity.activity!!, true)
        )
    }

}
