package com.android.echelon.presentation.my_journey.adapters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.appcompat.app.AlertDialog

class OpenLinkClickListener(
    private val adapter: LessonCardAdapter,
    private val owner: LinkViewDialogCallback,
    private val view: View,
    private val alertdialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(owner.url))
        // A null contexts skips the launch; if no app handles the URL, the launch is skipped and
        // the dialog is still dismissed.
        try {
            adapter.contexts?.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
        }
        alertdialog.dismiss()
    }

}
