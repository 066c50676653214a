/*
 * Carries one user's feedback, with the survey answers read from the "servey_ans" JSON key into
 * surveyAnsList. @Parcelize generates the Parcelable code, so an instance can be written to a
 * Parcel.
 */
package com.android.echelon.data.models.dcalllevelmodel

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import java.util.ArrayList

@Parcelize
data class FeedbackUserData(
    @SerializedName(value = "vImage")
    val vImage: String? = "",
    @SerializedName(value = "iUserId")
    val iUserId: String? = "",
    @SerializedName(value = "iFeedbacklevelId")
    val iFeedbacklevelId: String? = "",
    @SerializedName(value = "servey_ans")
    var surveyAnsList: ArrayList<SurveyAns> = ArrayList()
) : Parcelable
