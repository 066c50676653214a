/*
 * A Gson-mapped lesson card holding its button labels, title, type and list of content items.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys keep these defaults, but an explicit JSON null stays null.
 */
data class LessonCard(
    @SerializedName("actionButtonLabel")
    val actionButtonLabel: String?= "",
    @SerializedName("nextButtonLabel")
    val nextButtonLabel: String?= "",
    @SerializedName("content")
    val content: MutableList<Content> = arrayListOf(),
    @SerializedName("title")
    val title: String?= "",
    @SerializedName("type")
    val type: String?= ""
)
