/*
 * Fills the body of the go-to-login dialog and is passed around as a function value: the code that
 * builds the AlertDialog calls it with the inflated view and that dialog. It sets only texts, the
 * image and visibility, and wires both buttons to close the dialog it was given.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R

/**
 * Fills dialog_goto_login: the title (only when isTitleVisible), picture, description, sign-in
 * button opening the login screen (with bundle as its extras, when given) and the cancel button
 * (only when isCancelVisible) that just closes.
 */
class GoToLoginDialogContent(
    private val context: Context,
    private val isTitleVisible: Boolean,
    private val title: String,
    private val dialogImg: Int,
    private val description: String,
    private val signInText: String,
    private val cancelText: String,
    private val isCancelVisible: Boolean,
    private val bundle: Bundle?
) : (View, AlertDialog) -> Unit {

    override fun invoke(view: View, alerdialog: AlertDialog) {
        val tvHeaderName = view.findViewById<AppCompatTextView>(R.id.tvHeaderName)
        if (isTitleVisible) {
            tvHeaderName.text = title
            tvHeaderName.visible()
        } else {
            tvHeaderName.gone()
        }
        // dialogImg is treated as a drawable resource id.
        view.findViewById<AppCompatImageView>(R.id.imgDialogImg).setImageResource(dialogImg)
        view.findViewById<AppCompatTextView>(R.id.txtDescription).text = description

        val txtGoToSignIn = view.findViewById<AppCompatTextView>(R.id.txtGoToSignIn)
        txtGoToSignIn.text = signInText
        txtGoToSignIn.setOnClickListener {
            val intent = IntentHelper.getLoginIntent(context)
            // When bundle is null, the login screen is started without extras.
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
            // The dialog is closed only after the login screen has been started.
            alerdialog.dismiss()
        }

        val txtCancel = view.findViewById<AppCompatTextView>(R.id.txtCancel)
        if (isCancelVisible) {
            txtCancel.text = cancelText
            txtCancel.visible()
        } else {
            txtCancel.gone()
        }
        // The listener is set even when the button is hidden, but a gone view gets no taps.
        txtCancel.setOnClickListener { alerdialog.dismiss() }
    }
}
