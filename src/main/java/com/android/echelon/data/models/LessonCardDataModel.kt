/*
 * A Gson-mapped lesson with its code, colour, symbol code, title and version, plus its cards,
 * questions and options.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

data class LessonCardDataModel(
    @SerializedName("code")
    val code: String?= "",
    @SerializedName("color")
    val color: String?= "",
    @SerializedName("lessonCards")
    val lessonCards: MutableList<LessonCard> = arrayListOf(),
    @SerializedName("lessonSymbolResourceCode")
    val lessonSymbolResourceCode: String?= "",
    @SerializedName("title")
    val title: String?= "",
    @SerializedName("version")
    val version: Int?= 0,
    @SerializedName("questions")
    val lessonQuestions: List<LessonQuestion> = arrayListOf(),
    @SerializedName("options")
    val lessonOptions: List<LessonOption> = arrayListOf()

)
