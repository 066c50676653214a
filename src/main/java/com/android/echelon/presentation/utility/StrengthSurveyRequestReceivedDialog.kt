/*
 * Shows a dialog listing received strength-survey requests, with a description pluralised by their
 * count. Choosing a request opens the per-user survey dialog, then passes each listed survey id to
 * PrefKeys.saveStrengthSurveyLater and closes. The Later button records the same ids, then runs
 * the caller's onLaterClick before closing.
 */
package com.android.echelon.presentation.utility

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.my_journey.adapters.SurveyRequestAdapter
import kotlinx.android.synthetic.main.dialog_strength_survey_request_received.view.*

internal class StrengthSurveyRequestReceivedDialog(private val listStrengthSurvey: List<StrengthSurveyData>, private val onLaterClick: () -> Unit) : Runnable {
    override fun run() {
        App.activityContext?.let { context ->
            showCustomDialog(context, R.layout.dialog_strength_survey_request_received, false) {view, alerdialog ->
                App.listVisibleDialog.add(alerdialog)
               // Choosing any single request records every listed survey id, not only the chosen
               // one, and does not call onLaterClick.
               val adapter = SurveyRequestAdapter(App.activityContext!!, 3, ArrayList()) { _, surveyRequestData ->
                   showStrengthSurveyRequestForUserDialog(surveyRequestData)
                    listStrengthSurvey?.let {
                        it.forEach { data ->
                            PrefKeys.saveStrengthSurveyLater(data.iStrengthSurveyId.toString())
                        }
                    }
                    alerdialog.dismiss()

                }

                view.rvRequestReceived.adapter = adapter

                adapter.setData(listStrengthSurvey)
                // The plural form follows the list size, so one request selects the singular text,
                // and PrefKeys.fullName fills the format argument.
                view.txtDescription.text = App.activityContext?.resources?.getQuantityString(R.plurals.strength_dialog_desc, listStrengthSurvey.size, PrefKeys.fullName)
                view.txtLater.setOnClickListener{
                    listStrengthSurvey?.let {
                        it.forEach { data ->
                            PrefKeys.saveStrengthSurveyLater(data.iStrengthSurveyId.toString())
                        }
                    }
                    // onLaterClick runs before dismiss, so it executes while the dialog is still
                    // showing.
                    onLaterClick()
                    alerdialog.dismiss()
                }
            }
        }
    }
}

internal fun strengthSurveyRequestReceivedRunnable(listStrengthSurvey: List<StrengthSurveyData>, onLaterClick: () -> Unit): Runnable = StrengthSurveyRequestReceivedDialog(listStrengthSurvey, onLaterClick)
