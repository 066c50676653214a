/*
 * Holds one strength survey as Gson reads it from JSON: the responder, the subject, the status and
 * timestamps, and a nested list of StrengthData, each property taken from the JSON key in its
 * annotation.
 */
package com.android.echelon.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep zero, empty text or an empty
 * list, and only listStrength can be reassigned.
 */
data class StrengthSurveyData(
        @SerializedName("iResponderUserId") val iResponderUserId: Int? = 0,
        @SerializedName("iStrengthSurveyId") val iStrengthSurveyId: Int? = 0,
        @SerializedName("iStrengths") val iStrengths: String? = "",
        @SerializedName("iSubjectUserId") val iSubjectUserId: Int? = 0,
        @SerializedName("responderFullName") val responderFullName: String? = "",
        @SerializedName("responderUserImage") val responderUserImage: String? = "",
        @SerializedName("status") val status: String? = "",
        @SerializedName("subjectFullName") val subjectFullName: String? = "",
        @SerializedName("subjectUserImage") val subjectUserImage: String? = "",
        @SerializedName("tCompletedAt") val tCompletedAt: String? = "",
        @SerializedName("tCreatedAt") val tCreatedAt: String? = "",
        @SerializedName("strengths") var listStrength: ArrayList<StrengthData> = arrayListOf()
)
