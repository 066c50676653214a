/*
 * Gson-mapped question and answer pair whose texts default to empty strings.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class LessonQuestion(
    @SerializedName(value = "answer")
    val answer: String? = "",
    @SerializedName(value = "question")
    val question: String? = ""
)
