/*
 * Shows a dialog where the user picks strengths for another person's strength survey and submits
 * them. run builds the dialog on the current activity context and fills a chip-laid-out list from
 * the local strength table. The adapter's click callback toggles strength ids in a local selection
 * list and enables Confirm only at exactly three. Confirm sends the selection and the survey id
 * through the activity's survey API, then closes the dialog.
 */
package com.android.echelon.presentation.utility

import com.android.echelon.App
import com.android.echelon.R
import com.android.echelon.data.models.StrengthData
import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.data.models.sendStrengthSurveyRequestPRQ
import com.android.echelon.presentation.core.BaseActivity
import com.android.echelon.presentation.my_journey.adapters.ChooseStrengthAdapter
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import kotlinx.android.synthetic.main.dialog_strength_survey_request_for_user.view.*

internal class StrengthSurveyForUserDialog(private val strengthSurveyData: StrengthSurveyData) : Runnable {
    override fun run() {
        // Without an activity context, no dialog is shown and nothing is sent.
        App.activityContext?.let { context ->
            showCustomDialog(context, R.layout.dialog_strength_survey_request_for_user,false) {view, alerdialog ->
                App.listVisibleDialog.add(alerdialog)
                UiHelper.loadImage(view.imgSenderImage, strengthSurveyData.subjectUserImage.orEmpty())
                view.txtSenderName.text = strengthSurveyData.subjectFullName
                view.txtDialogTitle.text = App.activityContext?.getString(R.string.choose_my_strengths)

                val strengthList  = DataBaseQueryHelper.getStrengthDataList()
                val strengthsSelectedList = ArrayList<String>()

                // The callback adds the id if it is absent and removes it if present. For example,
                // picking ids 2, 5 and 7 enables Confirm, picking a fourth disables it, and
                // deselecting one of the four re-enables it.
                val strengthAdapter = ChooseStrengthAdapter(App.activityContext!!, 1, ArrayList()) { _, _, itemData ->
                    if (strengthsSelectedList.contains(itemData.iStrengthId.toString())) strengthsSelectedList.remove(
                        itemData.iStrengthId.toString()
                    ) else strengthsSelectedList.add(itemData.iStrengthId.toString())
                    // Confirm is enabled only when exactly three strengths are selected
                    if (strengthsSelectedList.size == 3) {
                        view.txtConfirm.isEnabled = true
                        view.txtConfirm.setBackgroundResource(R.drawable.ic_button_pink_bg)
                    } else {
                        view.txtConfirm.setBackgroundResource(R.drawable.ic_button_gray_bg)
                        view.txtConfirm.isEnabled = false
                    }
                }

                // ChipsLayoutManager lays the strengths out as wrapping chips rather than a single
                // column.
                val manager = ChipsLayoutManager.newBuilder(App.activityContext!!).build()
                view.rcvStrength.layoutManager =
                    manager
                view.rcvStrength.adapter = strengthAdapter


                // The adapter is created empty and receives the full strength list only after it
                // is attached to the RecyclerView.
                strengthAdapter.setData(strengthList as ArrayList<StrengthData>)


                view.txtConfirm.setOnClickListener{
                    // The ids are passed to the joining helper in the order they remain in the
                    // list, which is the order they were picked.
                    val selectedStrengthList = getCommaSeparatedFromStringList(strengthsSelectedList)
                    (App.activityContext as BaseActivity).callCompleteStrengthSurveyApi(sendStrengthSurveyRequestPRQ(
                        PrefKeys.authKey,
                        "",
                        "",
                        selectedStrengthList, strengthSurveyData.iStrengthSurveyId.toString()))
                    // The dialog closes right after the API call is started, without waiting for
                    // its result.
                    alerdialog.dismiss()
                }
            }
        }
    }
}

/**
 * Returns the dialog as a Runnable, so the caller decides when it is shown.
 */
internal fun strengthSurveyRequestForUserRunnable(strengthSurveyData: StrengthSurveyData): Runnable = StrengthSurveyForUserDialog(strengthSurveyData)
