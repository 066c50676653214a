/*
 * Click handler that closes the dialog it was built with, whatever view was clicked.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

import androidx.appcompat.app.AlertDialog

class DismissClickListener(
    private val owner: LinkViewDialogCallback,
    private val view: View,
    private val alertdialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        alertdialog.dismiss()
    }
}
