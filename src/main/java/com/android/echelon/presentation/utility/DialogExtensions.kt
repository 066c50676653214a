/*
 * Builds the app's modal dialogs as extension functions on Context, plus a few top-level helpers
 * that work without one. Each dialog function hands a layout to showCustomDialog, which passes the
 * inflated view and the AlertDialog to a lambda. The lambda fills texts and images found by ID and
 * attaches click listeners; most listeners run the caller's callback and then dismiss. The
 * relationship-choice flow keeps its selection in locals captured by the listeners and repaints
 * through setConfirmButton and setSelectedRelationShip. The cluster accept flow reads the stored
 * supervisor name from PrefKeys and may replace it, and two lesson-code switches pick per-lesson
 * content for the how-to and why dialogs.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.text.SpannedString
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.MyJourneyData
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.my_journey.adapters.MyStrengthAdapter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.mikhaellopez.circularimageview.CircularImageView

// Dialog helpers that build and display confirmation, completion and invitation dialogs
// on a Context, wiring their buttons to the supplied callbacks.
fun Context.showSwitchUserConfirmationDialog(
    username: String,
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
) {
    // The lambda receives the inflated layout and the dialog that owns it, so each listener below
    // can close the dialog it belongs to. Both buttons run their callback before dismissing, so a
    // callback that opens another screen or dialog does so while this one is still showing.
    this.showCustomDialog(R.layout.dialog_switch_user, false) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.txtDescription).apply {
            // The username is inserted into the warning through the string's format placeholder.
            // getBoldSpannable then receives both the full message and the username, and its
            // result replaces the plain text.
            val message = this@showSwitchUserConfirmationDialog.getString(R.string.switch_and_logout_warning, username)
            text = this@showSwitchUserConfirmationDialog.getBoldSpannable(message, username)
        }
        // Tapping No runs onNoClick and then closes the dialog, mirroring the Yes button. Neither
        // button leaves the dialog open.
        view.findViewById<AppCompatTextView>(R.id.txtNo).setOnClickListener {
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
            // The caller's message replaces whatever text the layout defines, and no formatting is
            // applied to it.
            text = message
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcLevelClose).setOnClickListener {
            onCloseClick()
            alerdialog.dismiss()
        }
    }
}

/**
 * Variant of the completion dialog with an optional centre image and two close controls. A
 * centerImage of -1 keeps the layout's own image; any other value goes to setImageResource as a
 * drawable resource ID. For example, -1 skips the call and the layout picture stays, while a
 * drawable ID swaps the picture before the dialog is seen.
 */
fun Context.showDcLevelDoneDialogNew(
    message: String,
    centerImage: Int,
    onCloseClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_dc_level_info_complete_new_dialog, false) { view, alerdialog ->
        if (centerImage != -1) {
            view.findViewById<AppCompatImageView>(R.id.imgCenter).setImageResource(centerImage)
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcIdentityComplete).text = message
        // The Close text and the dismiss icon behave identically: onCloseClick runs, then the
        // dialog is dismissed. The caller therefore gets the same signal whichever control the
        // user taps.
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

/**
 * Asks the user to confirm a cluster invitation. Only tvAnswerAgain reaches onYesClick;
 * tvPauseJourney only dismisses, so declining sends the caller no signal from this function.
 */
fun Context.showClusterInvitationDialog(
    description: String,
    onYesClick: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_add_cluster_dialog) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.tvJourneyStopDesc).apply {
            // The description fills the placeholder of invite_cluster_desc, so the caller passes
            // only the variable part, not the full sentence.
            text = this@showClusterInvitationDialog.getString(R.string.invite_cluster_desc, description)
        }
        view.findViewById<AppCompatTextView>(R.id.tvPauseJourney).setOnClickListener { alertDialog.dismiss() }
        view.findViewById<AppCompatTextView>(R.id.tvAnswerAgain).setOnClickListener {
            onYesClick.invoke()
            alertDialog.dismiss()
        }
    }
}

/**
 * Confirms that invitations were sent. The title comes from a fixed string resource, and firstName
 * fills the description's placeholder.
 */
fun Context.showClusterRequestSendDialog(
    firstName: String,
    onDismissDialog: () -> Unit,
) {
    this.showCustomDialog(R.layout.item_cluster_send_invites_complete) { view, alertDialog ->
        view.findViewById<AppCompatTextView>(R.id.tvClusterSendInvites).apply {
            text = this@showClusterRequestSendDialog.getString(R.string.invitation_send)
        }
        view.findViewById<AppCompatTextView>(R.id.tvClusterSendInvitesDesc).apply {
            text = this@showClusterRequestSendDialog.getString(R.string.invite_cluster_send, firstName)
        }
        // Closing runs onDismissDialog before the dialog is dismissed. This close control is the
        // only listener the dialog attaches.
        view.findViewById<AppCompatTextView>(R.id.tvClusterInvitesClose).setOnClickListener {
            onDismissDialog.invoke()
            alertDialog.dismiss()
        }
    }
}

/**
 * Completion dialog whose title and description arrive as string resource IDs, not as text, and
 * are resolved here with getString. An ID that is not a string resource makes getString throw
 * Resources.NotFoundException. centerImage follows the same -1 rule as showDcLevelDoneDialogNew.
 */
fun Context.showProfileInfoCompleteDialog(
    dialogTitle: Int,
    dialogDesc: Int,
    centerImage: Int,
    onDismissDialog: () -> Unit,
) {
    this.showCustomDialog(layout = R.layout.item_profile_info_complete_dialog, false) { view, alerDialog ->
        if (centerImage != -1) {
            view.findViewById<AppCompatImageView>(R.id.imgCenter).setImageResource(centerImage)
        }
        view.findViewById<AppCompatTextView>(R.id.tvDcProfileInfoComplete).text = getString(dialogTitle)
        view.findViewById<AppCompatTextView>(R.id.tvDcProfileInfoCompleteDesc).text = getString(dialogDesc)
        // Both the close text and the dismiss icon run onDismissDialog and then dismiss, so either
        // control reports closing the same way.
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

/**
 * Shows an incoming cluster request with the sender's photo and name, and lets the user accept or
 * reject it. The info line depends on the stored organization ID and on receiverRole. When the
 * receiver is a Subordinate and a supervisor is already stored, a confirm checkbox and a note are
 * shown. onAcceptClick then receives "Y", "N" or "" as its flag.
 */
@Suppress("DEPRECATION")
fun Context.showClusterAcceptRejectDialog(
    firstName: String,
    image: String,
    senderRole: String,
    receiverRole: String,
    onAcceptClick: (isRemove: String) -> Unit,
    onRejectClick: () -> Unit
) {
    // Declared outside the listener; every branch of the accept listener assigns it before
    // onAcceptClick reads it.
    var isRemove: String
    // Read once when the dialog is built, and used both for the layout decisions and inside the
    // accept listener. A later change to PrefKeys.supervisorName, including the one the accept
    // listener itself writes, is not reflected in this local.
    val currentSupervisor = PrefKeys.supervisorName

    showCustomDialog(R.layout.item_accept_reject_cluster_dialog) { view, alertDialog ->
        val imgClusterReq = view.findViewById<CircularImageView>(R.id.imgClusterReq)
        // The image string and the target view go to UiHelper.loadImage; the name text below uses
        // the firstName parameter as is.
        UiHelper.loadImage(imgClusterReq, image)
        val tvClusterReqName = view.findViewById<AppCompatTextView>(R.id.tvClusterReqName)
        tvClusterReqName.text = firstName

        // Role-specific text is used only when an organization ID is stored and receiverRole is
        // non-empty; otherwise the else branch shows the generic invitation. Example: an empty
        // organizationId with receiverRole "Subordinate" still gets the generic text and no
        // checkbox.
        if (PrefKeys.organizationId.isNotEmpty() && receiverRole.isNotEmpty()) {
            // "Other" uses the generic wording with no role. Every other non-empty role is
            // inserted into the typed string and then passed to getBoldSpannable.
            if (receiverRole == "Other") {
                val tvClusterReqInfo = view.findViewById<AppCompatTextView>(
                    R.id.tvClusterReqInfo
                )
                // PrefKeys.user must be non-null here, because the !! throws NullPointerException
                // otherwise. The name in this sentence is the stored user's first name, not the
                // firstName parameter.
                tvClusterReqInfo.text = getString(
                    R.string.invite_you_to_join_my_leadership_cluster,
                    PrefKeys.user!!.firstName
                )
            } else {
                val tvClusterReqInfo = view.findViewById<AppCompatTextView>(
                    R.id.tvClusterReqInfo
                )
                val boldText = getString(
                    R.string.invite_you_to_join_my_leadership_cluster_type,
                    PrefKeys.user!!.firstName, receiverRole
                )
                // receiverRole is passed as the substring of boldText to style, together with the
                // extra true argument.
                tvClusterReqInfo.text = getBoldSpannable(
                    boldText,
                    receiverRole, true
                )
            }

            // A new supervisor can replace the current one only after the user confirms it
            if (currentSupervisor.isNotEmpty() && receiverRole == "Subordinate") {
                // The checkbox and note card are revealed only on this path, so whether they show
                // for other roles depends on the layout's defaults.
                view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).visible()
                view.findViewById<CardView>(R.id.cardNote).visible()

                // The checkbox label names the current supervisor. getBoldSpannable1 receives the
                // change note built from the current supervisor and the requester, along with both
                // of those names.
                view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).text = getString(
                    R.string.user_is_no_more_my_supervisor,
                    currentSupervisor
                )
                view.findViewById<AppCompatTextView>(R.id.txtSupervisorChangeNote).text =
                    getBoldSpannable1(
                        getString(
                            R.string.change_supervisor,
                            currentSupervisor,
                            firstName
                        ),
                        currentSupervisor,
                        firstName
                    )
            }
        } else {
            // Fallback for users with no organization ID or an empty receiverRole. It shows the
            // generic invitation, and the accept listener below always takes its last branch for
            // them, because its first condition repeats these checks.
            val tvClusterReqInfo =
                view.findViewById<AppCompatTextView>(
                    R.id.tvClusterReqInfo
                )
            tvClusterReqInfo.text = getString(
                R.string.invite_you_to_join_my_leadership_cluster,
                PrefKeys.user!!.firstName
            )
        }

        view.findViewById<AppCompatTextView>(R.id.tvAcceptClusterReq).setOnClickListener {
            // Trace: with an organization, a stored supervisor and role "Subordinate", a ticked
            // box stores firstName as supervisor and calls onAcceptClick("Y"). An unticked box
            // calls onAcceptClick("N") and leaves PrefKeys untouched. Any other combination calls
            // onAcceptClick("").
            if (PrefKeys.organizationId.isNotEmpty() && currentSupervisor.isNotEmpty() && receiverRole == "Subordinate") {
                if (view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked) {
                    // The new supervisor name is written before the callback runs. The empty
                    // second argument is passed through as is.
                    PrefKeys.setSupervisorName(firstName, "")
                    isRemove = "Y"
                    onAcceptClick(isRemove)
                } else {
                    isRemove = "N"
                    onAcceptClick(isRemove)
                }
            } else {
                isRemove = ""
                onAcceptClick(isRemove)
            }
            // Dismissal follows the callback in all three branches, so the caller receives the
            // flag while the dialog is still open.
            alertDialog.dismiss()
        }

        view.findViewById<AppCompatTextView>(R.id.tvRejectClusterReq)
            .setOnClickListener {
                // Rejecting runs the callback and then dismisses. No flag is passed and PrefKeys
                // is not touched.
                onRejectClick()
                alertDialog.dismiss()
            }
    }
}

/**
 * Reuses the accept/reject layout as a removal confirmation. The info line and both button labels
 * are replaced, so tvAcceptClusterReq now acts as Remove and tvRejectClusterReq as Cancel.
 */
@Suppress("DEPRECATION")
fun Context.showRejectRequestConfirmDialog(
    firstName: String,
    image: String,
    onRemoveClick: () -> Unit
) {
    showCustomDialog(R.layout.item_accept_reject_cluster_dialog) { view, alertDialog ->
        val imgClusterReq = view.findViewById<CircularImageView>(R.id.imgClusterReq)
        // The avatar and name are filled exactly as in showClusterAcceptRejectDialog, so both
        // dialogs show the same header for the same user.
        UiHelper.loadImage(imgClusterReq, image)
        val tvClusterReqName = view.findViewById<AppCompatTextView>(R.id.tvClusterReqName)
        tvClusterReqName.text = firstName

        view.findViewById<AppCompatTextView>(R.id.tvClusterReqInfo).text =
            getString(R.string.invite_cluster_remove)
        view.findViewById<AppCompatTextView>(R.id.tvAcceptClusterReq).text =
            getString(R.string.remove)
        view.findViewById<AppCompatTextView>(R.id.tvRejectClusterReq).text =
            getString(R.string.cancel)

        view.findViewById<AppCompatTextView>(R.id.tvAcceptClusterReq).setOnClickListener {
            // Here the dismiss is requested before onRemoveClick runs, the reverse of most dialogs
            // in this file, so the callback cannot rely on the dialog still showing.
            alertDialog.dismiss()
            onRemoveClick()
        }

        view.findViewById<AppCompatTextView>(R.id.tvRejectClusterReq)
            .setOnClickListener {
                // Cancel only closes the dialog; no callback runs, so the caller is not told that
                // the removal was abandoned.
                alertDialog.dismiss()
            }
    }
}

/**
 * Lets the user choose how they relate to firstName lastName: Supervisor, Subordinate or Other.
 * The locals below hold the choice across listener calls, and the confirm button stays disabled
 * until an option is tapped. onConnectClick receives the role name and the isRemove flag.
 */
fun Context.showChooseRequestRelationDialog(
    firstName: String,
    lastName: String,
    onConnectClick: (roleId: String, isRemove: String) -> Unit
) {
    // selected encodes 0 = Supervisor, 1 = Subordinate, 2 = Other and -1 = nothing chosen yet;
    // role holds the matching string that is sent to onConnectClick.
    var selected = -1
    var role = ""
    // Stays empty unless Supervisor is confirmed while a supervisor is stored; in that case it
    // becomes "Y" or "N" from the checkbox.
    var isRemove = ""
    var currentSupervisor = ""
    // The stored name is read once and used for the whole life of the dialog, both for texts and
    // for the confirm logic.
    currentSupervisor = PrefKeys.supervisorName

    showCustomDialog(R.layout.dialog_choose_relationship) { view, alertDialog ->
        val txtConfirmRelation = view.findViewById<AppCompatTextView>(R.id.txtConfirmRelation)
        // Starts disabled, so the confirm listener cannot fire before a role is chosen, which
        // would send an empty role to onConnectClick.
        setConfirmButton(txtConfirmRelation, false)

        // The texts are prepared only when a supervisor is stored. Whether the checkbox and note
        // are visible is decided later by setSelectedRelationShip, which reveals them only for the
        // Supervisor choice.
        if (currentSupervisor.isNotEmpty()) {
            view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).text = getString(
                R.string.user_is_no_more_my_supervisor,
                currentSupervisor
            )
            // Unlike the accept dialog, this note is set as plain text, and the other user's full
            // name is built from firstName and lastName with a space between them.
            view.findViewById<AppCompatTextView>(R.id.txtSupervisorChangeNote).text =
                getString(
                    R.string.change_supervisor,
                    currentSupervisor,
                    "$firstName $lastName"
                )
        }

        // Each option sets the index and role, repaints all three options through
        // setSelectedRelationShip, and then enables confirm. Tapping another option replaces the
        // earlier choice and unticks the checkbox.
        view.findViewById<AppCompatTextView>(R.id.txtSupervisor).setOnClickListener {
            selected = 0
            role = "Supervisor"
            setSelectedRelationShip(selected, view, currentSupervisor)
            setConfirmButton(txtConfirmRelation, true)
        }
        view.findViewById<AppCompatTextView>(R.id.txtSubordinate).setOnClickListener {
            selected = 1
            role = "Subordinate"
            setSelectedRelationShip(selected, view, currentSupervisor)
            setConfirmButton(txtConfirmRelation, true)
        }
        view.findViewById<AppCompatTextView>(R.id.txtOther).setOnClickListener {
            // Other never shows the checkbox, so its confirm always sends an empty isRemove.
            selected = 2
            role = "Other"
            setSelectedRelationShip(selected, view, currentSupervisor)
            setConfirmButton(txtConfirmRelation, true)
        }

        txtConfirmRelation.setOnClickListener {
            // Trace: choosing Supervisor with a stored supervisor and a ticked box sends
            // ("Supervisor", "Y"). Choosing Subordinate sends ("Subordinate", ""), because the
            // flag is evaluated only for the Supervisor case.
            if (selected == 0 && currentSupervisor.isNotEmpty()) {
                isRemove =
                    if (view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked) "Y" else "N"
            }
            // The callback runs before dismiss, in the same order as most dialogs here.
            onConnectClick(role, isRemove)
            alertDialog.dismiss()
        }
    }
}

/**
 * Enables or disables the given view and colours it to match: ruby when enabled, gainsboro when
 * disabled. Colours are resolved through ContextCompat against this Context.
 */
fun Context.setConfirmButton(textview: AppCompatTextView, isEnabled: Boolean) {
    if (isEnabled) {
        textview.isEnabled = true
        // A disabled view does not deliver clicks to its listener, which is what keeps the
        // relationship confirm inert until a choice exists.
        textview.setTextColor(ContextCompat.getColor(this, R.color.colorRuby))
    } else {
        textview.isEnabled = false
        textview.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorgainsboro
            )
        )
    }
}

/**
 * Repaints the three relationship options for the given index. First every option returns to the
 * neutral border, the checkbox is unticked and hidden, and the note card is made invisible; then
 * only the chosen option gets a coloured border. Resetting first keeps exactly one option
 * highlighted and drops a tick left from an earlier Supervisor choice.
 */
fun setSelectedRelationShip(selected: Int, lnrRelation: View, currentSupervisor: String) {
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtSupervisor)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtSubordinate)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtOther)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    // Unticking on every repaint means that switching away from Supervisor and back requires a
    // fresh tick before confirming.
    lnrRelation.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked = false
    lnrRelation.findViewById<AppCompatCheckBox>(R.id.chkConfirm).gone()
    lnrRelation.findViewById<CardView>(R.id.cardNote).invisible()

    if (selected == 0) { //Supervisor
        // The checkbox and note return only for Supervisor, and only when a supervisor is stored;
        // with no stored supervisor, Supervisor is highlighted without them.
        if (currentSupervisor.isNotEmpty()) {
            lnrRelation.findViewById<CardView>(R.id.cardNote).visible()
            lnrRelation.findViewById<AppCompatCheckBox>(R.id.chkConfirm).visible()
        }
        lnrRelation.findViewById<AppCompatTextView>(R.id.txtSupervisor)
            .setBackgroundResource(R.drawable.drawable_rounded_green_border_solitude_rect)
    } else if (selected == 1) { //Subordinate
        lnrRelation.findViewById<AppCompatTextView>(R.id.txtSubordinate)
            .setBackgroundResource(R.drawable.drawable_rounded_orange_border_solitude_rect)
    } else {
        lnrRelation.findViewById<AppCompatTextView>(R.id.txtOther)
            .setBackgroundResource(R.drawable.drawable_rounded_blue_border_solitude_rect)
    }
}

// Builds the "how do I do this" dialog for a lesson code, choosing which views, animations,
// images and texts to show.
fun Context.showHowDoIDoThisDialog(lessonCode: String) {

    // Alias for the receiver Context, used for every string lookup inside the dialog lambda.
    val context = this
    showCustomDialog(R.layout.dialog_how_do_i_do_this_updated) { dialogView, alertDialog ->

        dialogView.findViewById<AppCompatImageView>(R.id.imgBanner).gone()
        // Every optional block is hidden first, and each lesson branch re-shows only what it
        // needs, so no branch has to hide another branch's views. Views not reset here, such as
        // lnrStep3Points, lnrPage2Pb4, lnrPage2Pb4_1, imgBanner1, the step-five row and
        // lnrPage2BulletsText, keep their layout visibility until a branch shows them.
        dialogView.findViewById<CardView>(R.id.cvRoundedAnim).gone()

        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).gone()
        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).gone()
        dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).gone()
        dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).gone()

        dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).gone()
        dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).gone()

        dialogView.findViewById<LinearLayout>(R.id.lnrStep1Points).gone()
        dialogView.findViewById<LinearLayout>(R.id.lnrPage2Bullets).gone()

        // Lesson codes are compared exactly. An unmatched code leaves every reset block hidden,
        // keeps the step icons and texts as the layout defines them, and still attaches the close
        // listeners. Each branch picks one animation slot or banner, the step icons and texts, and
        // any tips.
        if(lessonCode == "B1.DC") {

            // B1.DC shows the rounded animation card and a fourth step row instead of a Lottie
            // animation, and all four step texts are plain strings.
            dialogView.findViewById<CardView>(R.id.cvRoundedAnim).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1)
                .setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2)
                .setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3)
                .setImageResource(R.drawable.ic_how_step_3)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4)
                .setImageResource(R.drawable.ic_how_step_4)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc)
                .text = context.getString(R.string.step1_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc)
                .text = context.getString(R.string.step2_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc)
                .text = context.getString(R.string.step3_desc)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc)
                .text = context.getString(R.string.step4_desc)

        } else if(lessonCode == "B1.PB") {

            // B1.PB shows the first tip and the first Lottie slot; the other lessons use slots two
            // or three.
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).visible()
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).visible()

            // With a file name, setAnimation loads the JSON animation from the app's assets.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim1).setAnimation("pb1_how_do_anim.json")

            // Icon order differs per lesson: here step one uses ic_how_step_2 and step two uses
            // ic_how_step_1, the reverse of B1.DC.
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).text = context.getString(R.string.step1_desc_pb1_tip)

        } else if(lessonCode == "B1.LI") {
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            // B1.LI also shows the step-one bullet list, whose four point texts are filled at the
            // end of this branch.
            dialogView.findViewById<LinearLayout>(R.id.lnrStep1Points).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("li1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_5)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            // getText keeps the styling spans of the resource. The cast to SpannedString requires
            // the resource to contain markup, because an unstyled resource comes back as a String
            // and the cast throws ClassCastException. getBoldStyleText then receives the spanned
            // text.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li1) as SpannedString)
            // step3_desc_pb1 is the shared closing-step text. Later branches reuse it, including
            // as the step-four or step-five text when those rows are shown.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_li1_tip)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point1).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point2).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point3).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Point4).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li1_point4) as SpannedString)

        } else if(lessonCode == "B1.CO") {

            // B1.CO uses four steps and the third tip, with its animation in the second Lottie
            // slot.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("co1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co1_tip) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B1.AC") {

            // B1.AC uses the third Lottie slot and three steps, with no tips.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac1) as SpannedString)
            // This line assigns getText without a cast, so any styling is kept and the
            // SpannedString requirement does not apply.
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B1.IP") {

            // B1.IP uses plain strings for every step, so none of its resources need markup.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_ip1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_ip1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.AC") {

            // B2.AC reuses the B1.AC animation file and icons; only its step-one and step-two
            // texts differ.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.DC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            // B2.DC also shows lnrPage2Bullets, whose content comes from the layout because no
            // text is set for it here.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Bullets).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("dc2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_dc2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_dc2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.PB") {

            // B2.PB repeats B1.PB's texts and tip but uses its own animation file in the third
            // slot.
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).visible()
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip1Desc).text = context.getString(R.string.step1_desc_pb1_tip)

        }else if(lessonCode == "B2.CO") {

            // B2.CO has no Lottie animation. It shows imgBanner, a fourth step, the third tip and
            // the lnrStep3Points bullets, whose two point texts are filled below.
            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            dialogView.findViewById<LinearLayout>(R.id.lnrStep3Points).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_8)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Point1).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2_point1) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Point2).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co2_point2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip3Desc).text = context.getString(R.string.step3_desc_co2_tip)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B2.LI") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            // B2.LI shares the B1.LI animation file but swaps the step-two icon and all texts.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("li1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_9)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_li2_tip)

        } else if(lessonCode == "B2.IP") {

            // B2.IP reuses the B1.IP animation file in the third slot with its own icons and
            // texts.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_8)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_ip2)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ip2) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.AC") {

            // B3.AC follows the AC pattern with its own animation file and step texts.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ac3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ac3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ac3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getText(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.DC") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            // B3.DC reuses the B2.DC animation file with plain, unstyled texts.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("dc2_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_10)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_dc3)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_dc3)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.LI") {

            // B3.LI moves to the third slot, unlike the earlier LI lessons, which used the second.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("li3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_11)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.PB") {

            // B3.PB adds a fourth step row, and the shared closing text moves to step four.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_12)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_pb3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.IP") {

            // B3.IP also uses four steps; its first two icons are unique to this lesson.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("ip3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_13)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_14)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_ip3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B3.CO") {

            // B3.CO reuses the B1.CO animation, slot and icon order, with its own texts.
            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim2).setAnimation("co1_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_7)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_co3) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.PB") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            // B4.PB reveals two extra containers and the second tip. Its three extra tip lines,
            // txtTip2_1 to txtTip2_3, are filled at the end of this branch.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Pb4).visible()
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2Pb4_1).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("pb4_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_1)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getString(R.string.step1_desc_pb4)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getString(R.string.step2_desc_pb4)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2Desc).text = context.getString(R.string.step2_desc_pb4_tip)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_1).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc6) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_2).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc7) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtTip2_3).text = context.getBoldStyleText(context.getText(R.string.pb4_how_do_desc8) as SpannedString)

        } else if(lessonCode == "B4.CO") {

            // B4.CO shows only imgBanner1, with no animation and no tips.
            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner1).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_co4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_co4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.LI") {

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).visible()
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).visible()
            // B4.LI is the only branch that uses a fifth step row, and step five takes the shared
            // closing text.
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep5).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5).visible()
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5Desc).visible()

            dialogView.findViewById<LottieAnimationView>(R.id.lottiAnim3).setAnimation("li3_how_do_anim.json")

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_6)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_15)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_16)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep4).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep5).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getBoldStyleText(context.getText(R.string.step3_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep4Desc).text = context.getBoldStyleText(context.getText(R.string.step4_desc_li4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep5Desc).text = context.getString(R.string.step3_desc_pb1)

        } else if(lessonCode == "B4.DC") {

            dialogView.findViewById<AppCompatImageView>(R.id.imgBanner1).visible()
            // B4.DC shows imgBanner1 and lnrPage2BulletsText, whose content comes from the layout.
            dialogView.findViewById<LinearLayout>(R.id.lnrPage2BulletsText).visible()

            dialogView.findViewById<AppCompatImageView>(R.id.imgStep1).setImageResource(R.drawable.ic_how_step_17)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep2).setImageResource(R.drawable.ic_how_step_2)
            dialogView.findViewById<AppCompatImageView>(R.id.imgStep3).setImageResource(R.drawable.ic_how_step_3)

            dialogView.findViewById<AppCompatTextView>(R.id.txtStep1Desc).text = context.getBoldStyleText(context.getText(R.string.step1_desc_dc4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep2Desc).text = context.getBoldStyleText(context.getText(R.string.step2_desc_dc4) as SpannedString)
            dialogView.findViewById<AppCompatTextView>(R.id.txtStep3Desc).text = context.getString(R.string.step3_desc_pb1)

        }

        // Both the Got it row and the close icon call cancel(), which runs any cancel listener set
        // on the dialog before dismissing it. No caller callback is involved.
        dialogView.findViewById<LinearLayout>(R.id.lnrGotIt).setOnClickListener {
            alertDialog.cancel()
        }

        dialogView.findViewById<AppCompatImageView>(R.id.imgClose).setOnClickListener {
            alertDialog.cancel()
        }

    }

}

fun Context.showWhyAmIDoingThisData(journeyData: MyJourneyData) {
    showCustomDialog(R.layout.item_show_why_im_doing_this) { view, alertDialog ->
        view.apply {
            val imgBenefitLogo: AppCompatImageView = findViewById(R.id.imgBenefitLogo)
            imgBenefitLogo.setImageResource(journeyData.selectedImage)

            val txtBenefitTitle: AppCompatTextView = findViewById(R.id.txtBenefitTitle)
            val txtBenefitDesc: AppCompatTextView = findViewById(R.id.txtBenefitDesc)
            val txtBenefitGotIt: AppCompatTextView = findViewById(R.id.txtBenefitGotIt)
            setWhyAMIDoingData(
                journeyData,
                txtBenefitTitle,
                txtBenefitDesc,
                txtBenefitGotIt
            )

            val lnrGotIt: LinearLayout = findViewById(R.id.lnrGotIt)
            // Got it dismisses, while the dismiss icon cancels; the difference is seen only by a
            // cancel listener on the dialog.
            lnrGotIt.setOnClickListener { alertDialog.dismiss() }

            val imgBenefitDismiss: AppCompatImageView = findViewById(R.id.imgBenefitDismiss)
            imgBenefitDismiss.setOnClickListener { alertDialog.cancel() }
        }
    }
}

/**
 * Fills the why dialog's texts from a lesson code. Strings come from App.context, not from a
 * Context parameter, so this works without a receiver; when App.context is null, the plain
 * branches set the texts to null through the safe calls.
 */
fun setWhyAMIDoingData(
    journeyData: MyJourneyData,
    txtBenefitTitle: AppCompatTextView,
    txtBenefitDesc: AppCompatTextView,
    txtBenefitGotIt: AppCompatTextView
) {
    // Title and button are reset to their defaults on every call, so only B2.CO, which overrides
    // the button, touches them again.
    txtBenefitTitle.text = App.context?.getString(R.string.why_am_i_doing_this)
    txtBenefitGotIt.text = App.context?.getString(R.string.okay_got_it)
    // B0.GS and any code not listed leave the description as the layout provides it. Resource
    // numbering does not follow case order (B2.AC uses batch2_1, B2.DC uses batch2_2), so look
    // each mapping up. Example: "B2.CO" sets the button to start_illuminating and the description
    // to batch2_5_benefit_desc.
    when (journeyData.lessonCode) {
        "B0.GS" -> {}
        "B0.MV" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_1_benefit_desc)
        }
        "B0.MS" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_2_benefit_desc)
        }
        "B0.CO" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch0_3_benefit_desc)
        }
        "B1.DC" -> {
            // The bold branches require App.context to be non-null and the resource to carry
            // markup, because a null from the safe call or an unstyled String makes the cast to
            // SpannedString throw.
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch1_1_benefit_desc) as SpannedString)
        }
        "B1.PB" -> {
            txtBenefitDesc.text =
                App.context?.getString(R.string.batch1_2_benefit_desc)
        }
        "B1.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_3_benefit_desc)
        }
        "B1.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_4_benefit_desc)
        }
        "B1.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_5_benefit_desc)
        }
        "B1.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch1_6_benefit_desc)
        }
        "B2.DC" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch2_2_benefit_desc) as SpannedString)
        }
        "B2.PB" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch2_4_benefit_desc) as SpannedString)
        }
        "B2.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_3_benefit_desc)
        }
        "B2.CO" -> {
            // The only branch that changes the button label, and it does so before setting the
            // description.
            txtBenefitGotIt.text = App.context?.getString(R.string.start_illuminating)
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_5_benefit_desc)
        }
        "B2.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_1_benefit_desc)
        }
        "B2.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch2_6_benefit_desc)
        }
        "B3.LI" -> {
            txtBenefitDesc.text =
                App.context?.getBoldStyleText(App.context?.getText(R.string.batch3_1_benefit_desc) as SpannedString)
        }
        "B3.PB" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_2_benefit_desc)
        }
        "B3.DC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_4_benefit_desc)
        }
        "B3.AC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_3_benefit_desc)
        }
        "B3.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_5_benefit_desc)
        }
        "B3.IP" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch3_6_benefit_desc)
        }
        "B4.PB" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_2_benefit_desc)
        }
        "B4.LI" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_3_benefit_desc)
        }
        "B4.DC" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_5_benefit_desc)
        }
        "B4.CO" -> {
            txtBenefitDesc.text = App.context?.getString(R.string.batch4_1_benefit_desc)
        }
    }
}

/**
 * Runs the runnable built by strengthSurveyRequestReceivedRunnable on the UI thread of
 * App.activityContext, so this can be called from any thread. runOnUiThread runs it at once when
 * already on that thread and posts it otherwise. If activityContext is null, the safe call skips
 * it and nothing is shown.
 */
fun showStrengthSurveyRequestReceivedDialog(
    listStrengthSurvey: List<StrengthSurveyData>,
    onLaterClick: () -> Unit
) {
    App.activityContext?.runOnUiThread(strengthSurveyRequestReceivedRunnable(listStrengthSurvey, onLaterClick))
}

/**
 * Same pattern for a single survey request: the runnable comes from
 * strengthSurveyRequestForUserRunnable and is skipped when activityContext is null.
 */
fun showStrengthSurveyRequestForUserDialog(strengthSurveyData: StrengthSurveyData) {
    App.activityContext?.runOnUiThread(strengthSurveyRequestForUserRunnable(strengthSurveyData))
}

/**
 * Shows the strength survey result as chips in a RecyclerView; only the close icon runs
 * onCloseClick, and then the dialog is dismissed.
 */
fun Context.showSurveyResultDialog(
    listStrength: List<StrengthData>,
    onCloseClick: () -> Unit
) {
    // Each strength is logged at error level, with its name as the tag and its count as the
    // message, before the dialog is built.
    listStrength.forEach {
        Log.e(it.vStrengthName, "${it.count}")
    }
    showCustomDialog(R.layout.dialog_strength_survey_result, false) { view, alertDialog ->
        view.apply {
            val rcvStrength: RecyclerView = findViewById(R.id.rcvStrength)
            // toMutableList gives the adapter its own copy, so changes the adapter makes to its
            // list do not reach listStrength. The two trailing lambdas do nothing, so item
            // callbacks have no effect in this dialog.
            val adapter = MyStrengthAdapter(this@showSurveyResultDialog, 1, listStrength.toMutableList(), { _, _ -> }, {})
            // ChipsLayoutManager, built with default settings, arranges the strengths in wrapping
            // rows.
            val manager = ChipsLayoutManager.newBuilder(this@showSurveyResultDialog).build()
            rcvStrength.layoutManager = manager
            rcvStrength.adapter = adapter

            val imgClose: AppCompatImageView = findViewById(R.id.imgClose)
            imgClose.setOnClickListener {
                onCloseClick()
                alertDialog.dismiss()
            }
        }
    }
}

/**
 * Generic success dialog: the title, description, button label and image all come from the caller,
 * and dialogImg must be a drawable resource ID.
 */
fun Context.showSuccessDialog(
    title: String,
    description: String,
    buttonText: String,
    @DrawableRes dialogImg: Int,
    onDismiss: () -> Unit
) {
    showCustomDialog(R.layout.dialog_feedback_sent_success, false) { view, alertDialog ->
        view.apply {
            val txtTitle: AppCompatTextView = findViewById(R.id.txtTitle)
            txtTitle.text = title

            val txtDescription: AppCompatTextView = findViewById(R.id.txtDescription)
            txtDescription.text = description

            val txtHome: AppCompatTextView = findViewById(R.id.txtHome)
            txtHome.text = buttonText

            val imgDialogImg: AppCompatImageView = findViewById(R.id.imgDialogImg)
            imgDialogImg.setImageResource(dialogImg)

            val lnrHome: LinearLayout = findViewById(R.id.lnrHome)
            lnrHome.setOnClickListener {
                // onDismiss runs before dismiss(), so the callback sees the dialog still open.
                onDismiss()
                alertDialog.dismiss()
            }
        }
    }
}
