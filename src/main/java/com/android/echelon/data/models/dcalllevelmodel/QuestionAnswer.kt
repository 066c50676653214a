/*
 * Pairs an answer string with a question id, both nullable and Gson-mapped.
 */
package com.android.echelon.data.models.dcalllevelmodel

import com.google.gson.annotations.SerializedName

data class QuestionAnswer(
    @SerializedName("answer")
    var answer: String? = "",
    @SerializedName("iQuestionId")
    var iQuestionId: String? = ""
)
