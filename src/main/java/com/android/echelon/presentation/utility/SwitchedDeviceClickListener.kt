package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * "Go to login" of the switched-device dialog: the session now belongs to the other device, so
 * the stored user data is cleared and the login screen opens as a new task.
 */
internal class SwitchedDeviceClickListener(
    private val context: Context,
    private val dialogView: View,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
        PrefKeys.clearAllData()
        context.startActivity(IntentHelper.getLoginIntent(context, true))
    }
}
