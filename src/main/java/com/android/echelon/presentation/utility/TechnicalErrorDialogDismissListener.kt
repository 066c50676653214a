/*
 * Builds a click listener whose only effect is dismissing the given AlertDialog, created through a
 * factory that returns it as a View.OnClickListener.
 */
package com.android.echelon.presentation.utility

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class TechnicalErrorDialogDismissListener(private val dialogView: View, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}

/**
 * The view argument is passed through to the listener, but onClick uses only the dialog.
 */
internal fun technicalErrorOkClickListener(dialogView: View, dialog: AlertDialog): View.OnClickListener = TechnicalErrorDialogDismissListener(dialogView, dialog)

/** Cancel of the deactivated-account dialog: only closes it. */
internal typealias InActivatedUserCancelClickListener = TechnicalErrorDialogDismissListener
