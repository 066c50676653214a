/*
 * Sets up an invite-by-email dialog in which the send control starts disabled. A text watcher
 * re-checks the trimmed input after every edit and enables send only when the value is non-empty
 * and passes isValidEmail. Tapping send repeats that check, then either hands the trimmed address
 * to onSendClick or shows an error toast, and dismisses the dialog in both cases. The contacts
 * icon forwards the dialog root view to onContactClick, and inviteColleagueDialogListener builds
 * this callback from any Context.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.android.echelon.R

class InviteColleagueDialogLambda(
    private val context: Context, private val onContactClick: (view: View) -> Unit,
    private val onSendClick: (email: String) -> Unit
) :
    (View, AlertDialog) -> Unit {
    override fun invoke(view: View, alerdialog: AlertDialog) {
        // Keep the host context rather than the view's own context inside with(view)
        val context = this.context
        with(view) {
            val relSend: RelativeLayout = findViewById(R.id.relSend)
            relSend.toggleButtonEnabledBackground(false)
            val edtInviteEmail: AppCompatEditText = findViewById(R.id.edtInviteEmail)
            edtInviteEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    val edtInviteEmail: AppCompatEditText = findViewById(R.id.edtInviteEmail)
                    if (edtInviteEmail.text.toString().trim()
                            .isNotEmpty() && edtInviteEmail.text.toString().trim().isValidEmail()
                    ) {
                        val relSend: RelativeLayout = findViewById(R.id.relSend)
                        relSend.toggleButtonEnabledBackground(true)
                    } else {
                        val relSend: RelativeLayout = findViewById(R.id.relSend)
                        relSend.toggleButtonEnabledBackground(false)
                    }
                }
            })
            val imgContacts: AppCompatImageView = findViewById(R.id.imgContacts)
            imgContacts.setOnClickListener { onContactClick.invoke(this) }
            val relSend1: RelativeLayout = findViewById(R.id.relSend)
            relSend1.setOnClickListener {
                // The click handler repeats the same check rather than relying on the send
                // control's look, so an address that fails it never reaches onSendClick and
                // produces an error toast instead.
                if (edtInviteEmail.text.toString().trim()
                        .isNotEmpty() && edtInviteEmail.text.toString().trim().isValidEmail()
                ) {
                    onSendClick.invoke(edtInviteEmail.text.toString().trim())
                } else {
                    context.getString(R.string.please_enter_valid_email).toastError()
                }
                // Dismissal runs after either branch, so an address that fails the check still
                // closes the dialog once the toast is shown.
                alerdialog.dismiss()
            }
            val imgClose: AppCompatImageView = findViewById(R.id.imgClose)
            imgClose.setOnClickListener { alerdialog.dismiss() }
        }
    }
}

/**
 * Uses the receiving Context as the dialog's context, so callers can write
 * context.inviteColleagueDialogListener(onContact, onSend).
 */
fun Context.inviteColleagueDialogListener(onContactClick: (view: View) -> Unit, onSendClick: (email: String) -> Unit) = InviteColleagueDialogLambda(this, onContactClick, onSendClick)
