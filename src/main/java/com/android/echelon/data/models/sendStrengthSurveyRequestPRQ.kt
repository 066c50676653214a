/*
 * Holds an auth key and user ids; both strength id fields are optional.
 */
package com.android.echelon.data.models

data class sendStrengthSurveyRequestPRQ (
    var vAuthKey : String,
    var responderUserIds:String,
    var subjectUserId :String,
    var iStrengthIds:String = "",
    var iStrengthSurveyId:String = ""
)
