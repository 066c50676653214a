/*
 * Carries three non-null strings, with ans_json kept as raw text and never parsed here.
 */
package com.android.echelon.data.models

data class insertUserAnsAC2PRQ(
    var vAuthKey:String,
    var ans_json:String,
    var iQuestionId:String
)
