/*
 * Groups six required, non-null strings, survey_ans among them, into one mutable value object.
 */
package com.android.echelon.data.models

data class giveSurveyAnsPRQ(
    var vAuthKey: String,
    var iKlbId: String,
    var iLevelId: String,
    var iReceiverId:String,
    var survey_ans:String,
    var iFeedbacklevelId:String

)
