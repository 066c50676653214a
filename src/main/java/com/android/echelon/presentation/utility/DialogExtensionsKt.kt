/*
 * Context extension functions that each open a dialog through showCustomDialog, passing a layout
 * resource and a callback that receives the inflated view and the dialog. Each callback fills
 * texts and images from the arguments, then attaches click listeners. Inline listeners call the
 * caller's callback first and dismiss the dialog after, so the callback runs while the dialog is
 * still showing. Two functions hand their click handling to separately built listeners instead.
 * Some calls pass false as a second argument to showCustomDialog, and the rest use its default.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import com.mikhaellopez.circularimageview.CircularImageView

/**
 * Only txtClose is given a listener here, and it calls onCloseClick before dismissing.
 */
fun Context.showCancelSubscription(
    title: String,
    description: String,
    @DrawableRes dialogImg: Int,
    onCloseClick: () -> Unit,
) {
    showCustomDialog(R.layout.dialog_cancel_subscription, false) { view, dialog ->
        view.findViewById<AppCompatTextView>(R.id.txtDialogTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.txtDialogDesc).text = description
        view.findViewById<AppCompatImageView>(R.id.imgBanner).setImageResource(dialogImg)
        view.findViewById<AppCompatTextView>(R.id.txtClose).setOnClickListener {
            onCloseClick()
            dialog.dismiss()
        }
    }
}

fun Context.showIncentiveClaimSuccessDialog(
    title: String, description: String, buttonText: String, onCloseClick: () -> Unit,
) {
    showCustomDialog(R.layout.dialog_claim_incentive_success) { view, dialog ->
        view.findViewById<AppCompatTextView>(R.id.txtCongrats).text = title
        view.findViewById<AppCompatTextView>(R.id.txtDesc).text = description
        view.findViewById<AppCompatTextView>(R.id.txtCool).text = buttonText
        view.findViewById<RelativeLayout>(R.id.relCool).setOnClickListener {
            onCloseClick()
            dialog.dismiss()
        }
    }
}

/**
 * description comes before title, so positional callers must pass them in that order.
 */
fun Context.showInvitationSentAnimDialog(
    description: String,
    title: String,
    buttonText: String,
    isCloseVisible: Boolean = true,
    onCloseClick: () -> Unit,
) {
    showCustomDialog(R.layout.dialog_invitation_sent_anim, false) { view, dialog ->
        view.findViewById<AppCompatTextView>(R.id.txtInviteTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.txtInviteDesc).text = description
        view.findViewById<AppCompatTextView>(R.id.txtClose).text = buttonText
        // isCloseVisible only changes how imgClose is shown. Its listener is still attached below,
        // and relClose closes the dialog either way.
        if (isCloseVisible) {
            view.findViewById<AppCompatImageView>(R.id.imgClose).visible()
        } else {
            view.findViewById<AppCompatImageView>(R.id.imgClose).invisible()
        }
        // Both close routes do the same thing: onCloseClick runs once, then the dialog is
        // dismissed.
        view.findViewById<RelativeLayout>(R.id.relClose).setOnClickListener {
            onCloseClick()
            dialog.dismiss()
        }
        view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick()
            dialog.dismiss()
        }
    }
}

/**
 * The listener gets onContactClick before onSendClick, the reverse of this function's parameter
 * order. The named arguments leave showCustomDialog's other parameters at their defaults.
 */
fun Context.showInviteColleagueDialog(
    onSendClick: (String) -> Unit,
    onContactClick: (view: View) -> Unit,
) {
    showCustomDialog(
        layout = R.layout.dialog_invite_colleague,
        listener = inviteColleagueDialogListener(onContactClick, onSendClick),
    )
}

fun Context.showACLevel2NoteDialog(
    isPreview: Boolean,
    value1: String,
    value2: String,
    value3: String,
    name: String,
    image: String,
    onCloseClick: (isSend: Boolean) -> Unit,
    onSendNoteClick: () -> Unit,
) {
    showCustomDialog(R.layout.dialog_ac2_lesson_note, false) { view, alertDialog ->
        val userName: String
        // isPreview decides the title, whether relSendNote or lnrNext is shown, and which name
        // goes into the first note part.
        if (isPreview) {
            view.findViewById<AppCompatTextView>(R.id.txtTitle)
                .text = getString(R.string.gentle_note_preview)
            view.findViewById<RelativeLayout>(R.id.relSendNote).visible()
            view.findViewById<LinearLayout>(R.id.lnrNext).gone()
            userName = getString(R.string.team_member)
        } else {
            view.findViewById<AppCompatTextView>(R.id.txtTitle)
                .text = getString(R.string.gentle_note)
            view.findViewById<RelativeLayout>(R.id.relSendNote).gone()
            view.findViewById<LinearLayout>(R.id.lnrNext).visible()
            userName = PrefKeys.fullName
        }

        // The part1 format string takes two arguments: the chosen user name and the study string.
        view.findViewById<AppCompatTextView>(R.id.txtPart1).text =
            getString(R.string.ack_level_2_note_part1, userName, getString(R.string.study))
        view.findViewById<AppCompatTextView>(R.id.txtPart2)
            .text = getString(R.string.ack_level_2_note_part2)
        view.findViewById<AppCompatTextView>(R.id.txtValue1).text = value1
        view.findViewById<AppCompatTextView>(R.id.txtValue2).text = value2
        view.findViewById<AppCompatTextView>(R.id.txtValue3).text = value3
        UiHelper.loadImage(view.findViewById<CircularImageView>(R.id.imgProfile), image)
        view.findViewById<AppCompatTextView>(R.id.txtUserName).text = name
        view.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            // The close button reports !isPreview, so a preview reports false and a real note
            // reports true. lnrNext always reports true. relSendNote calls onSendNoteClick instead
            // of onCloseClick.
            if (isPreview) onCloseClick(false) else onCloseClick(true)
            alertDialog.dismiss()
        }
        view.findViewById<LinearLayout>(R.id.lnrNext).setOnClickListener {
            onCloseClick(true)
            alertDialog.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.relSendNote).setOnClickListener {
            onSendNoteClick()
            alertDialog.dismiss()
        }
    }
}

fun Context.showTechnicalErrorDialog() {
    // This reuses the dialog_goto_login layout. It shows txtOkay and hides lnrBottomOption,
    // leaving a single acknowledgement button.
    showCustomDialog(R.layout.dialog_goto_login) { view, dialog ->
        view.findViewById<AppCompatTextView>(R.id.txtOkay).visible()
        view.findViewById<LinearLayout>(R.id.lnrBottomOption).gone()

        view.findViewById<AppCompatTextView>(R.id.tvHeaderName)
            .text = getString(R.string.hmm_that_didnt_work)

        // The comma is part of the inserted value. fullName "X" gives ", X" in the description,
        // and an empty fullName inserts nothing.
        val name = if (PrefKeys.fullName.isNotEmpty()) ", ${PrefKeys.fullName}" else ""
        view.findViewById<AppCompatTextView>(R.id.txtDescription)
            .text = getString(R.string.technical_error_desc, name)

        // What the OK button does, including any dismissal, is up to
        // technicalErrorOkClickListener, which receives both the view and the dialog.
        view.findViewById<AppCompatTextView>(R.id.txtOkay)
            .setOnClickListener(technicalErrorOkClickListener(view, dialog))
    }
}
