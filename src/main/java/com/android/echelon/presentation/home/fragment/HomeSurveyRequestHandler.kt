/*
 * Item callback for strength-survey requests. It ignores the position and opens the request dialog
 * for the tapped StrengthSurveyData.
 */
package com.android.echelon.presentation.home.fragment

import com.android.echelon.data.models.StrengthSurveyData
import com.android.echelon.presentation.utility.showStrengthSurveyRequestForUserDialog

object HomeSurveyRequestHandler : (Int, StrengthSurveyData) -> Unit {
	override fun invoke(@Suppress("UNUSED_PARAMETER") pos: Int, surveyRequestData: StrengthSurveyData) {
		showStrengthSurveyRequestForUserDialog(surveyRequestData)
	}
}
