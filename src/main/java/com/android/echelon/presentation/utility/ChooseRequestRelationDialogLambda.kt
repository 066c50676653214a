/*
 * Fills in a dialog that asks how the current user relates to one named user, and keeps the choice
 * in the Ref holders passed in, so whoever shares those holders sees the same values. Each option
 * tap writes an index and a sender/receiver role pair and recomputes whether Connect is enabled,
 * taking the confirmation checkbox into account. Connect reads the holders, calls onConnectClick
 * with the two roles and dismisses the dialog, while the close icon only dismisses.
 */
package com.android.echelon.presentation.utility

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.android.echelon.R
import kotlin.jvm.internal.Ref

/**
 * Implements the (View, AlertDialog) -> Unit function type, so it can be passed wherever such a
 * dialog-setup callback is expected; it keeps no state of its own beyond the injected holders.
 */
class ChooseRequestRelationDialogLambda(
    private val context: Context, private val firstName: String?,
    private val lastName: String, private val currentSupervisor: Ref.ObjectRef<String>,
    private val selected: Ref.IntRef, private val senderRole: Ref.ObjectRef<String>,
    private val receiverRole: Ref.ObjectRef<String>,
    private val onConnectClick: (sendRole: String, receiverRole: String) -> Unit
) :
    (View, AlertDialog) -> Unit {
    override fun invoke(view: View, alerdialog: AlertDialog) {
        // Keep the host context rather than the view's own context inside with(view)
        val context = this.context
        with(view) {
            val txtRelationTitle: AppCompatTextView = findViewById(R.id.txtRelationTitle)
            txtRelationTitle.text = context.getBoldSpannable(
                context.getString(
                    R.string.please_indicate_your_relation_with_user,
                    "$firstName $lastName"
                ), "$firstName $lastName"
            )
            val txtConnect: AppCompatTextView = findViewById(R.id.txtConnect)
            // Connect is first set with false; only the checkbox or an option tap later passes
            // true.
            context.setConfirmButton(txtConnect, false)
            val chkConfirm: AppCompatCheckBox = findViewById(R.id.chkConfirm)
            // The checkbox state goes straight to Connect, whichever relation is currently
            // selected.
            chkConfirm.setOnCheckedChangeListener { buttonView, isChecked ->
                val txtConnect: AppCompatTextView = findViewById(R.id.txtConnect)
                context.setConfirmButton(txtConnect, isChecked)
            }

            // The checkbox text and the change note name the recorded supervisor only when one
            // exists; with an empty string both are left untouched.
            if (currentSupervisor.element.isNotEmpty()) {
                val chkConfirm: AppCompatCheckBox = findViewById(R.id.chkConfirm)
                chkConfirm.text =
                    context.getString(R.string.user_is_no_more_my_supervisor, currentSupervisor.element)

                val txtSupervisorChangeNote: AppCompatTextView =
                    findViewById(R.id.txtSupervisorChangeNote)
                // firstName falls back to an empty string for the bold target because it is
                // nullable.
                txtSupervisorChangeNote.text = context.getBoldSpannable1(
                    context.getString(R.string.change_supervisor, currentSupervisor.element, firstName),
                    currentSupervisor.element, firstName ?: ""
                )
            }

            val txtSupervisor: AppCompatTextView = findViewById(R.id.txtSupervisor)
            txtSupervisor.text = context.getString(R.string.user_is_direct_supervisor, firstName)
            val txtSubordinate: AppCompatTextView = findViewById(R.id.txtSubordinate)
            txtSubordinate.text = context.getString(R.string.user_is_direct_subordinate, firstName)

            val txtSupervisor1: AppCompatTextView = findViewById(R.id.txtSupervisor)
            // Choosing this option makes the current user the Subordinate. With no recorded
            // supervisor, Connect gets true at once. With one recorded, Connect follows the
            // checkbox, so tapping here while the box is unticked passes false.
            txtSupervisor1.setOnClickListener {
                selected.element = 0
                senderRole.element = "Subordinate"
                receiverRole.element = "Supervisor"
                setSelectedRelationShip(selected.element, this, currentSupervisor.element)
                if (currentSupervisor.element.isEmpty()) {
                    val txtConnect: AppCompatTextView = findViewById(R.id.txtConnect)
                    context.setConfirmButton(txtConnect, true)
                } else {
                    val txtConnect1: AppCompatTextView = findViewById(R.id.txtConnect)
                    context.setConfirmButton(txtConnect1, chkConfirm.isChecked)
                }
            }

            val textSubordinate: AppCompatTextView = findViewById(R.id.txtSubordinate)
            // The subordinate and other options always pass true for Connect, without looking at
            // the checkbox.
            textSubordinate.setOnClickListener {
                selected.element = 1
                senderRole.element = "Supervisor"
                receiverRole.element = "Subordinate"
                setSelectedRelationShip(selected.element, this, currentSupervisor.element)
                val txtConnect: AppCompatTextView = findViewById(R.id.txtConnect)
                context.setConfirmButton(txtConnect, true)
            }

            val textOther: AppCompatTextView = findViewById(R.id.txtOther)
            textOther.setOnClickListener {
                selected.element = 2
                senderRole.element = "Other"
                receiverRole.element = "Other"
                setSelectedRelationShip(selected.element, this, currentSupervisor.element)
                val txtConnect: AppCompatTextView = findViewById(R.id.txtConnect)
                context.setConfirmButton(txtConnect, true)
            }

            val imgClose: AppCompatImageView = findViewById(R.id.imgClose)
            imgClose.setOnClickListener { alerdialog.dismiss() }
            val txtConnect2: AppCompatTextView = findViewById(R.id.txtConnect)
            txtConnect2.setOnClickListener {
                // Index 0 clears the stored supervisor data before the callback runs. Index 1 or 2
                // skips this, and so does any preset index left unchanged because no option was
                // tapped.
                if (selected.element == 0) {
                    PrefKeys.clearSupervisorData()
                }
                // Roles are read from the holders, so if no option was tapped the callback
                // receives whatever values the caller put there.
                onConnectClick.invoke(senderRole.element, receiverRole.element)
                alerdialog.dismiss()
            }

        }
    }
}
