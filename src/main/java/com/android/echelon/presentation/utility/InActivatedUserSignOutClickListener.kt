package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Sign out (or Ok, when nobody is logged in) of the deactivated-account dialog. A logged-in user
 * is signed out locally: the stored data is cleared and the start screen opens as a new task.
 */
internal class InActivatedUserSignOutClickListener(
    private val context: Context,
    private val dialogView: View,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        if (PrefKeys.isLoggedIn()) {
            PrefKeys.clearAllData()
            context.startActivity(IntentHelper.getStartUserIntent(context, true))
        }
    }
}
