package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R

// Dialog helpers that build and display confirmation, completion and invitation dialogs
// on a Context, wiring their buttons to the supplied callbacks.
fun Context.showSwitchUserConfirmationDialog(
    username: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.dialog_switch_user, false) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.txtDescription).apply {
            val message = this@showSwitchUserConfirmationDialog.getString(R.string.switch_and_logout_warning, username)
            // username is passed again, apart from the formatted message, so getBoldSpannable gets
            // the exact substring it is given.
            text = this@showSwitchUserConfirmationDialog.getBoldSpannable(message, username)
        }
        view.findViewById<AppCompatTextView>(R.id.txtNo).setOnClickListener {
            // The callback runs before dismiss, so if it throws, the dialog stays open.
            onNoClick.invoke()
            alertDialog.dismiss()
        }
        view.findViewById<AppCompatTextView>(R.id.txtYes).setOnClickListener {
            onYesClick.invoke()
            alertDialog.dismiss()
        }
    }
}

/**
 * Shows the "done" dialog shown when a DC level has been completed.
 *
 * @param message   Body text displayed in the dialog.
 * @param onCloseClick Called when the user taps Close; the dialog is dismissed afterwards.
 */
fun Context.showDcLevelDoneDialog(
    message: String,
    onCloseClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_dc_level_info_complete_dialog, false) { view, alerdialog ->
        view.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete).apply {
            text = message
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).setOnClickListener {
            onCloseClick()
            alerdialog.dismiss()
        }
    }
}

/**
 * Unlike showDcLevelDoneDialog, this adds an optional center image and a second close control
 * (imgDismiss); both controls run the same callback and then dismiss.
 */
fun Context.showDcLevelDoneDialogNew(
    message: String,
    centerImage: Int,
    onCloseClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_dc_level_info_complete_new_dialog, false) { view, alerdialog ->
        if (centerImage != -1) {
            // -1 means no image was supplied, so the layout's own center image stays in place.
            view.findViewById<AppCompatImageView>(R.id.imgCenter).setImageResource(centerImage)
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete).text = message
        view.findViewById<AppCompatTextView>(R.id.txtClose).setOnClickListener {
            onCloseClick()
            alerdialog.dismiss()
        }
        view.findViewById<AppCompatImageView>(R.id.imgDismiss).setOnClickListener {
            onCloseClick()
            alerdialog.dismiss()
        }
    }
}

fun Context.showClusterInvitationDialog(
    description: String,
    onYesClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_add_cluster_dialog) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.tvJourneyStopDesc).apply {
            text = this@showClusterInvitationDialog.getString(R.string.invite_cluster_desc, description)
        }
        // This control only dismisses the dialog; onYesClick is never called from it, so the
        // caller gets no signal for this choice.
        view.findViewById<AppCompatTextView>(R.id.tvPauseJourney).setOnClickListener { alertDialog.dismiss() }
        view.findViewById<AppCompatTextView>(R.id.tvAnswerAgain).setOnClickListener {
            onYesClick.invoke()
            alertDialog.dismiss()
        }
    }
}

fun Context.showClusterRequestSendDialog(
    firstName: String,
    onDismissDialog: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_cluster_send_invites_complete) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.tvClusterSendInvites).apply {
            // The title is fixed; firstName only appears in the description below.
            text = this@showClusterRequestSendDialog.getString(R.string.invitation_send)
        }
        view.findViewById<AppCompatTextView>(R.id.tvClusterSendInvitesDesc).apply {
            text = this@showClusterRequestSendDialog.getString(R.string.invite_cluster_send, firstName)
        }
        view.findViewById<AppCompatTextView>(R.id.tvClusterInvitesClose).setOnClickListener {
            onDismissDialog.invoke()
            alertDialog.dismiss()
        }
    }
}

/**
 * dialogTitle and dialogDesc are string resource ids resolved through getString, not literal text;
 * centerImage is a drawable id, or -1 to keep the layout's default.
 */
fun Context.showProfileInfoCompleteDialog(
    dialogTitle: Int,
    dialogDesc: Int,
    centerImage: Int,
    onDismissDialog: () -> Unit,
) {
    this.showCustomDialog(layoutResId = R.layout.item_profile_info_complete_dialog, false) { view, alerDialog ->
        if (centerImage != -1) {
            view.findViewById<AppCompatImageView>(R.id.imgCenter).setImageResource(centerImage)
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcProfileInfoComplete).text = getString(dialogTitle)
        view.findViewById<AppCompatTextView>(R.id.tvDcProfileInfoCompleteDesc).text = getString(dialogDesc)
        view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).setOnClickListener {
            onDismissDialog.invoke()
            alerDialog.dismiss()
        }
        view.findViewById<AppCompatImageView>(R.id.imgDismiss).setOnClickListener {
            onDismissDialog.invoke()
            alerDialog.dismiss()
        }
    }
}
