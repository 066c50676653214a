/*
 * Fills the link dialog's view: shows url and wires Cancel to DismissClickListener and Open to
 * OpenLinkClickListener, which reads url back through this callback.
 */
package com.android.echelon.presentation.my_journey.adapters

import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

import com.android.echelon.R

typealias LinkRedirectionAction = LinkViewDialogCallback

class LinkViewDialogCallback(
    private val adapter: LessonCardAdapter,
    val url: String?
) : (View, AlertDialog) -> Unit {

    override fun invoke(view: View, alertdialog: AlertDialog) {
        // The view must hold all three ids, since a missing one leaves a null that fails below.
        val txtUrl = view.findViewById<AppCompatTextView>(R.id.txtUrl)
        val txtCancel = view.findViewById<AppCompatTextView>(R.id.txtCancel)
        val txtOpen = view.findViewById<AppCompatTextView>(R.id.txtOpen)

        txtUrl.text = url

        txtCancel.setOnClickListener(DismissClickListener(this, view, alertdialog))

        txtOpen.setOnClickListener(OpenLinkClickListener(adapter, this, view, alertdialog))
    }
}
