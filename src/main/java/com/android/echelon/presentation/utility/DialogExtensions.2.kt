package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.android.echelon.R
import com.mikhaellopez.circularimageview.CircularImageView

/**
 * Shows the invite from `firstName`. `onAcceptClick` receives "Y" if the user ticked the
 * confirmation to replace the current supervisor, "N" if that confirmation was offered but left
 * unticked, and "" if it was never offered.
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
    var isRemove: String
    // Read once when the dialog is built, so the labels and the accept handler use the same name
    // even if the stored value changes while the dialog is open.
    val currentSupervisor = PrefKeys.supervisorName

    showCustomDialog(R.layout.item_accept_reject_cluster_dialog) { view, alertDialog ->
        val imgClusterReq = view.findViewById<CircularImageView>(R.id.imgClusterReq)
        UiHelper.loadImage(imgClusterReq, image)
        val tvClusterReqName = view.findViewById<AppCompatTextView>(R.id.tvClusterReqName)
        tvClusterReqName.text = firstName

        // Role-specific wording needs both an organization and a receiver role. Otherwise the
        // plain invite text is shown.
        if (PrefKeys.organizationId.isNotEmpty() && receiverRole.isNotEmpty()) {
            if (receiverRole == "Other") {
                val tvClusterReqInfo = view.findViewById<AppCompatTextView>(
                    R.id.tvClusterReqInfo
                )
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
                // The role name is made bold inside the sentence. This needs `receiverRole` to
                // appear in the formatted string.
                tvClusterReqInfo.text = getBoldSpannable(
                    boldText,
                    receiverRole, true
                )
            }

            // A new supervisor can replace the current one only after the user confirms it
            if (currentSupervisor.isNotEmpty() && receiverRole == "Subordinate") {
                view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).visible()
                view.findViewById<CardView>(R.id.cardNote).visible()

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
            // Must match the condition that showed the checkbox. Otherwise `isChecked` would be
            // read from a box the user never saw.
            if (currentSupervisor.isNotEmpty() && receiverRole == "Subordinate") {
                if (view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked) {
                    // The new supervisor name is stored locally before the callback runs, so code
                    // in `onAcceptClick` that reads `PrefKeys.supervisorName` already sees
                    // `firstName`.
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
            alertDialog.dismiss()
        }

        view.findViewById<AppCompatTextView>(R.id.tvRejectClusterReq)
            .setOnClickListener {
                onRejectClick()
                alertDialog.dismiss()
            }
    }
}

/**
 * Reuses the accept/reject layout and relabels its two buttons as Remove and Cancel.
 */
@Suppress("DEPRECATION")
fun Context.showRejectRequestConfirmDialog(
    firstName: String,
    image: String,
    onRemoveClick: () -> Unit
) {
    showCustomDialog(R.layout.item_accept_reject_cluster_dialog) { view, alertDialog ->
        val imgClusterReq = view.findViewById<CircularImageView>(R.id.imgClusterReq)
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
            // Unlike the invite dialog, this one is dismissed before the callback runs.
            alertDialog.dismiss()
            onRemoveClick()
        }

        view.findViewById<AppCompatTextView>(R.id.tvRejectClusterReq)
            .setOnClickListener {
                alertDialog.dismiss()
            }
    }
}

/**
 * `onConnectClick` gets "Supervisor", "Subordinate" or "Other". `isRemove` stays "" unless
 * Supervisor was chosen while a supervisor is already stored.
 */
fun Context.showChooseRequestRelationDialog(
    firstName: String,
    lastName: String,
    onConnectClick: (roleId: String, isRemove: String) -> Unit
) {
    var selected = -1
    var role = ""
    var isRemove = ""
    var currentSupervisor = ""
    currentSupervisor = PrefKeys.supervisorName

    showCustomDialog(R.layout.dialog_choose_relationship) { view, alertDialog ->
        val txtConfirmRelation = view.findViewById<AppCompatTextView>(R.id.txtConfirmRelation)
        // Confirm starts disabled, so `role` can never be sent as "" or `selected` as -1.
        setConfirmButton(txtConfirmRelation, false)

        // The checkbox and note texts are filled here but stay hidden until
        // `setSelectedRelationShip` shows them for the Supervisor choice.
        if (currentSupervisor.isNotEmpty()) {
            view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).text = getString(
                R.string.user_is_no_more_my_supervisor,
                currentSupervisor
            )
            view.findViewById<AppCompatTextView>(R.id.txtSupervisorChangeNote).text =
                getString(
                    R.string.change_supervisor,
                    currentSupervisor,
                    "$firstName $lastName"
                )
        }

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
            selected = 2
            role = "Other"
            setSelectedRelationShip(selected, view, currentSupervisor)
            setConfirmButton(txtConfirmRelation, true)
        }

        txtConfirmRelation.setOnClickListener {
            // The checkbox is read only at confirm time. `setSelectedRelationShip` unchecks it on
            // every pick, so a tick made under an earlier Supervisor choice does not survive a
            // change of role.
            if (selected == 0 && currentSupervisor.isNotEmpty()) {
                isRemove =
                    if (view.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked) "Y" else "N"
            }
            onConnectClick(role, isRemove)
            alertDialog.dismiss()
        }
    }
}

fun Context.setConfirmButton(textview: AppCompatTextView, isEnabled: Boolean) {
    if (isEnabled) {
        textview.isEnabled = true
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
 * First resets all three options and the confirmation, then highlights only the chosen one. Any
 * value other than 0 or 1 is drawn as Other.
 */
fun setSelectedRelationShip(selected: Int, lnrRelation: View, currentSupervisor: String) {
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtSupervisor)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtSubordinate)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    lnrRelation.findViewById<AppCompatTextView>(R.id.txtOther)
        .setBackgroundResource(R.drawable.drawable_rounded_white_border_solitude_rect)
    lnrRelation.findViewById<AppCompatCheckBox>(R.id.chkConfirm).isChecked = false
    // The checkbox is removed from the layout, while the note card is only made invisible and
    // keeps its space.
    lnrRelation.findViewById<AppCompatCheckBox>(R.id.chkConfirm).gone()
    lnrRelation.findViewById<CardView>(R.id.cardNote).invisible()

    if (selected == 0) { //Supervisor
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
