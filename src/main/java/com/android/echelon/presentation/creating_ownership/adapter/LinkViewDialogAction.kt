package com.android.echelon.presentation.creating_ownership.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R

/**
 * Binds the link dialog: shows the url and lets the user cancel or open it.
 */
class LinkViewDialogAction(private val adapter: CoLevelAdapter, val url: String) :
    (View, AlertDialog) -> Unit {

    /**
     * Fills the url, cancel and open views of the dialog layout; all three views must exist in it.
     */
    override fun invoke(view: View, alertdialog: AlertDialog) {

        view.findViewById<AppCompatTextView>(R.id.txtUrl).apply {
            text = url
        }

        // Dismiss dialog on cancel button click event
        view.findViewById<AppCompatTextView>(R.id.txtCancel).apply {

            setOnClickListener {

                alertdialog.dismiss()
            }
        }

        // Open link to the web browser
        view.findViewById<AppCompatTextView>(R.id.txtOpen).apply {

            setOnClickListener {

                val show = Intent(Intent.ACTION_VIEW)
                show.data = Uri.parse(url)
                // With no context nothing opens, but the dialog is still dismissed.
                adapter.contexts?.startActivity(show)
                alertdialog.dismiss()
            }
        }
    }
}
